/*
 * Maps the first column of a row to a Boolean, and a null value there throws NullPointerException.
 */
package com.zoho

import app.cash.sqldelight.db.SqlCursor

public object MembersAudioStatusMapper : (SqlCursor) -> Boolean {
  public override fun invoke(cursor: SqlCursor): Boolean = cursor.getBoolean(0)!!
}
