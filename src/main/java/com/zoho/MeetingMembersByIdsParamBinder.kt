/*
 * Binds the conference id first and then each user id into the placeholders of an id-list query.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

class MeetingMembersByIdsParamBinder(
  private val params: MeetingMembersByIdsQuery<*>
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(statement: SqlPreparedStatement) {
    val confId: String = params.confId
    statement.bindString(0, confId)
    // Ids take consecutive slots after the conference id: with ids [a, b], confId goes to 0, a to
    // 1 and b to 2, so the SQL needs 1 + userIds.size placeholders.
    var index: Int = 1
    for (id in params.userIds) {
      statement.bindString(index++, id)
    }
  }
}
