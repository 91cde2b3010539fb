/*
 * Lists audioEnabled for every non-silent CALL_PARTICIPANT user in one conference, with listeners
 * tied to the MeetingsMemberEntity table.
 */
package com.zoho

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlPreparedStatement

class MembersAudioStatusQuery(
  val database: MeetingsMemberQueries,
  val confId: kotlin.String,
  mapper: MembersAudioStatusMapper,
) : Query<Any>(mapper) {
  override fun addListener(listener: Query.Listener) {
    MeetingsMemberQueries.driverFrom(database).addListener("MeetingsMemberEntity", listener = listener)
  }

  override fun removeListener(listener: Query.Listener) {
    MeetingsMemberQueries.driverFrom(database).removeListener("MeetingsMemberEntity", listener = listener)
  }

  /**
   * GLOB is 1 for names that start with an ASCII letter, and DESC puts those first; Upper then
   * sorts without regard to case. For example, "bob", "Alice" and "1x" come out as Alice, bob, 1x.
   */
  override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
      MeetingsMemberQueries.driverFrom(database).executeQuery(
    identifier = 1962925380,
    sql =
        "SELECT audioEnabled FROM MeetingsMemberEntity WHERE confId = ? AND viewType = 'user' AND memberType != 'silent' AND role = 'CALL_PARTICIPANT' ORDER BY name GLOB '[A-Za-z]*' DESC, Upper(name)",
    mapper = mapper,
    parameters = 1,
    binders = BindSingleStringStatement(this)
  )

  override fun toString(): kotlin.String =
      "MeetingsMemberEntity.sq:getMembersAudioStatusExcludingAdmins"

  private class BindSingleStringStatement(public val query: MembersAudioStatusQuery) :
      (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
      // confId is the only placeholder, at index 0.
      statement.bindString(0, query.confId)
    }
  }
}
