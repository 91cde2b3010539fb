/*
 * Counts the rows of MeetingsMemberEntity with viewType 'user' in one conference. It leaves out
 * any userId that has a WaitingRequestMemberEntity row in the same conference whose requestType is
 * not 'approved_waiting_room', and the mapper turns the single result column into a Long.
 */
package com.zoho

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor

public class AllParticipantCountQuery(
  public val database: MeetingsMemberQueries,
  public val confId: String,
  mapper: (SqlCursor) -> Long,
) : Query<Long>(mapper) {
  override fun addListener(listener: Listener) {
    // Listeners go on both tables, since a change to either one can change the count.
    MeetingsMemberQueries.driverFrom(database).addListener("MeetingsMemberEntity", "WaitingRequestMemberEntity",
        listener = listener)
  }

  override fun removeListener(listener: Listener) {
    MeetingsMemberQueries.driverFrom(database).removeListener("MeetingsMemberEntity",
        "WaitingRequestMemberEntity", listener = listener)
  }

  override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
      MeetingsMemberQueries.driverFrom(database).executeQuery(-1037320407,
      "SELECT COUNT(pkId) FROM MeetingsMemberEntity WHERE confId = ? AND viewType = 'user' AND userId NOT IN (SELECT userId FROM WaitingRequestMemberEntity WHERE confId = ? AND requestType != 'approved_waiting_room')",
      mapper, 2) {
        // Both placeholders take confId: index 0 filters the members, and index 1 filters the
        // waiting requests in the subquery.
        bindString(0, confId)
        bindString(1, confId)
      }

  public override fun toString(): String = "MeetingsMemberEntity.sq:getMeetingMembersCount"
}
