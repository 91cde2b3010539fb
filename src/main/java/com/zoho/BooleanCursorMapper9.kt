/*
 * Maps a cursor row's first column to Boolean; null throws.
 */
package com.zoho

import app.cash.sqldelight.db.SqlCursor

internal object BooleanCursorMapper9 : (SqlCursor) -> Boolean {
  public override fun invoke(cursor: SqlCursor): Boolean = cursor.getBoolean(0)!!
}
