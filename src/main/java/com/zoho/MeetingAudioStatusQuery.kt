/*
 * Runs a read of the audioEnabled column for one user in one conference, with listeners tied to
 * the MeetingsMemberEntity table.
 */
package com.zoho

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlPreparedStatement

class MeetingAudioStatusQuery(
  val database: MeetingsMemberQueries,
  val confId: kotlin.String,
  val userId: kotlin.String,
  mapper: AudioStatusMapper,
) : Query<Any>(mapper) {
  /**
   * Registration is by table name, so every notification for MeetingsMemberEntity reaches this
   * listener.
   */
  override fun addListener(listener: Query.Listener) {
    MeetingsMemberQueries.driverFrom(database).addListener("MeetingsMemberEntity", listener = listener)
  }

  override fun removeListener(listener: Query.Listener) {
    MeetingsMemberQueries.driverFrom(database).removeListener("MeetingsMemberEntity", listener = listener)
  }

  /**
   * Only rows with viewType 'user' match, and LIMIT 1 keeps at most one; with no match the cursor
   * has no rows.
   */
  override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
      MeetingsMemberQueries.driverFrom(database).executeQuery(
    identifier = 1626630450,
    sql =
        "SELECT audioEnabled FROM MeetingsMemberEntity WHERE confId = ? AND userId = ? AND viewType = 'user' LIMIT 1",
    mapper = mapper,
    parameters = 2,
    binders = BindPairStatement(this)
  )

  override fun toString(): kotlin.String = "MeetingsMemberEntity.sq:getAudioStatusById"

  private class BindPairStatement(public val query: MeetingAudioStatusQuery) :
      (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
      // Index 0 is confId and index 1 is userId, matching the order of the two placeholders.
      statement.bindString(0, query.confId)
      statement.bindString(1, query.userId)
    }
  }
}
