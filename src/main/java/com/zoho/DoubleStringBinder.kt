/*
 * Binds the query's confId at parameters 0 and 1, because the statement takes the same conference
 * id at two placeholders.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

internal class DoubleStringBinder(
  private val params: MeetingMembersCountQuery<*>,
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(0, params.confId)
    statement.bindString(1, params.confId)
  }
}
