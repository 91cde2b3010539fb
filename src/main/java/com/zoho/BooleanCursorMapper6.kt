/*
 * Reads column 0 as a Boolean; a null value throws NullPointerException.
 */
package com.zoho

import app.cash.sqldelight.db.SqlCursor

internal object BooleanCursorMapper6 : (SqlCursor) -> Boolean {
  override operator fun invoke(cursor: SqlCursor): Boolean = cursor.getBoolean(0)!!
}
