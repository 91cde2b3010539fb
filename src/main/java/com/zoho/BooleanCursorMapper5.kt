/*
 * Maps each cursor row to its first column as a non-null Boolean.
 */
package com.zoho

import app.cash.sqldelight.db.SqlCursor

internal object BooleanCursorMapper5 : ((SqlCursor) -> Boolean) {
    override fun invoke(cursor: SqlCursor): Boolean {
        return cursor.getBoolean(0)!!
    }
}
