/*
 * Maps a SqlCursor row to the Boolean in its first column; a null value throws.
 */
package com.zoho

import app.cash.sqldelight.db.SqlCursor

class BooleanCursorMapper : (SqlCursor) -> Boolean {
    override fun invoke(cursor: SqlCursor): Boolean = cursor.getBoolean(0)!!

    companion object {
        val booleanMapper = BooleanCursorMapper()
    }
}
