/*
 * Binds the conference id as the only parameter, at index 0, of a prepared statement.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

class BindConfIdStatement2(
  private val confId: String
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(0, confId)
  }
}
