/*
 * Returns the first column as a Boolean, and a null column throws.
 */
package com.zoho

import app.cash.sqldelight.db.SqlCursor

internal object ParticipantExistsMapper : Function1<SqlCursor, Boolean> {
  override fun invoke(cursor: SqlCursor): Boolean = cursor.getBoolean(0)!!
}
