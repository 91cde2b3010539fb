package com.zoho

import app.cash.sqldelight.db.SqlCursor

/**
 * Reads the INTEGER flag columns of the member tables as Booleans (0 is false, anything else is
 * true). The row mappers pass the flag they read before as the first argument, in column order.
 */
object BooleanAdapters {
    object BooleanColumnAdapter {
        fun readBoolean(previous: Boolean?, cursor: SqlCursor, index: Int): Boolean = cursor.getBoolean(index)!!

        fun readNullableBoolean(previous: Boolean?, cursor: SqlCursor, index: Int): Boolean = cursor.getBoolean(index)!!
    }
}
