package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

// Binds the query's id to both parameters
class BindDoubleIdLambda(
  private val query: DoubleIdQuery<*>,
) : Function1<SqlPreparedStatement, Unit> {
  /**
   * The SQL must have exactly two placeholders, both taking the same id.
   */
  override fun invoke(it: SqlPreparedStatement) {
    it.bindString(0, query.id)
    it.bindString(1, query.id)
  }
}
