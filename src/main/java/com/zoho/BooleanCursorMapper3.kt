/*
 * Maps a cursor row to its column-0 Boolean, throwing NullPointerException when null.
 */
package com.zoho

import app.cash.sqldelight.db.SqlCursor

internal object BooleanCursorMapper3 : Function1<SqlCursor, Boolean> {
    override fun invoke(cursor: SqlCursor): Boolean = cursor.getBoolean(0)!!
}
