/*
 * Binds the conference id at index 0 and the user id at index 1 for a query about one user's role
 * in a conference.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SingleUserRoleParamBinder(
  private val args: SingleUserRoleQuery
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(statement: SqlPreparedStatement) {
    val confId: String = args.confId
    statement.bindString(0, confId)
    val userId: String = args.userId
    statement.bindString(1, userId)
  }
}
