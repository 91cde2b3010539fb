/*
 * Binds a MeetingMemberRingingQuery's conference id, then its user id, to the first two statement
 * placeholders in that order.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

internal class BindIdAndUserLambda(
  private val query: MeetingMemberRingingQuery<*>,
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(it: SqlPreparedStatement) {
    it.bindString(0, query.confId)
    it.bindString(1, query.userId)
  }
}
