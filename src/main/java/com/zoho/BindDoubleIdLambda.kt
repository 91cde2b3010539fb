package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

// Binds the query's id to both parameters
internal class BindDoubleIdLambda(
  private val query: JoinedParticipantCountQuery<*>,
) : Function1<SqlPreparedStatement, Unit> {
  /**
   * The SQL must have exactly two placeholders, both taking the same id.
   */
  override fun invoke(it: SqlPreparedStatement) {
    it.bindString(0, query.confId)
    it.bindString(1, query.confId)
  }
}
