/*
 * Maps a cursor row's first column to a Boolean; a null column throws.
 */
package com.zoho

import app.cash.sqldelight.db.SqlCursor

object AudioStatusMapper : Function1<SqlCursor, Boolean> {
  override fun invoke(cursor: SqlCursor): Boolean = cursor.getBoolean(0)!!
}
