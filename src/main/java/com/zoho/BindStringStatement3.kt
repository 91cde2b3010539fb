/*
 * When invoked, binds value as the first parameter, at index 0, of the given prepared statement.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

public class BindStringStatement3(
  public val value: String,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(0, value)
  }
}
