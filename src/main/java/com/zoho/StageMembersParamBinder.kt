/*
 * Binds a stage-members query: confId goes to parameters 0, 1 and 2, then the row limit is bound
 * as a long at parameter 3.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

internal class StageMembersParamBinder(
  private val params: StageMembersQuery<*>,
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(statement: SqlPreparedStatement) {
    with(statement) {
      params.apply {
        bindString(0, confId)
        bindString(1, confId)
        bindString(2, confId)
        bindLong(3, limit)
      }
    }
  }
}
