/*
 * A SQLDelight Query that counts a conference's user-view members whose role is not NONE. It
 * leaves out any user who has a WaitingRequestMemberEntity row for that conference whose
 * requestType is not approved_waiting_room. Listeners register on both tables, so a change to
 * either one notifies them.
 */
package com.zoho

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor

public class JoinedParticipantCountQuery<out T : Any>(
  public val driver: MeetingsMemberQueries,
  public val confId: String,
  mapper: (SqlCursor) -> T,
) : Query<T>(mapper) {
  public override fun addListener(listener: Query.Listener) {
    MeetingsMemberQueries.driverFrom(driver).addListener(*arrayOf("MeetingsMemberEntity", "WaitingRequestMemberEntity"),
        listener = listener)
  }

  public override fun removeListener(listener: Query.Listener) {
    MeetingsMemberQueries.driverFrom(driver).removeListener(*arrayOf("MeetingsMemberEntity", "WaitingRequestMemberEntity"),
        listener = listener)
  }

  /**
   * Both placeholders compare against a confId column. The 2 passed is the parameter count, and
   * BindDoubleIdLambda(this) supplies the values.
   */
  public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
      MeetingsMemberQueries.driverFrom(driver).executeQuery(-985494506,
      "SELECT COUNT(pkId) FROM MeetingsMemberEntity WHERE confId = ? AND viewType = 'user' AND role != 'NONE' AND userId NOT IN (SELECT userId FROM WaitingRequestMemberEntity WHERE confId = ? AND requestType != 'approved_waiting_room')",
      mapper, 2, BindDoubleIdLambda(this))

  public override fun toString(): String =
      "MeetingsMemberEntity.sq:getMeetingMembersCountExcludingMemberRoleNone"
}
