/*
 * Binds confId to the first statement parameter, index 0, when invoked.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

internal class ConfIdStatementBinder(
  public val confId: String,
) : (SqlPreparedStatement) -> Unit {
  public override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(0, confId)
  }
}
