/*
 * Reads column 0 of a cursor row as a Boolean, throwing when it is null.
 */
package com.zoho

import app.cash.sqldelight.db.SqlCursor

internal object BooleanCursorMapper7 : Function1<SqlCursor, Boolean> {
    override fun invoke(cursor: SqlCursor) = cursor.getBoolean(0)!!
}
