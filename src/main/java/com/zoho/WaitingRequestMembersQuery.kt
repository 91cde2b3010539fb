/*
 * Lists a conference's waiting-room requests, newest first, with each requester's member name.
 * Listeners are notified when either backing table changes. execute runs the SQL through the
 * driver taken from the queries object, with parameters bound by ConfIdBinder from this query. The
 * mapper turns each row into T.
 */
package com.zoho

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor

internal class WaitingRequestMembersQuery<out T : Any>(
  private val database: WaitingRequestMemberQueries,
  val confId: String,
  mapper: (SqlCursor) -> T,
) : Query<T>(mapper) {
  /**
   * Registering on both tables means that a change to member names also refreshes this list, not
   * only a change to the requests themselves.
   */
  override fun addListener(listener: Query.Listener) {
    WaitingRequestMemberQueries.driverOf(database).addListener("WaitingRequestMemberEntity", "MeetingsMemberEntity",
        listener = listener)
  }

  override fun removeListener(listener: Query.Listener) {
    WaitingRequestMemberQueries.driverOf(database).removeListener("WaitingRequestMemberEntity", "MeetingsMemberEntity",
        listener = listener)
  }

  /**
   * The LEFT JOIN keeps requests that have no matching member row, and their name column is then
   * NULL. The argument 1 is the count of bound parameters.
   */
  override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
      WaitingRequestMemberQueries.driverOf(database).executeQuery(1_643_172_599,
      "SELECT WaitingRequestMemberEntity.pkId, WaitingRequestMemberEntity.confId, WaitingRequestMemberEntity.userId, WaitingRequestMemberEntity.requestType, WaitingRequestMemberEntity.addedTime, MeetingsMemberEntity.name FROM WaitingRequestMemberEntity LEFT JOIN MeetingsMemberEntity ON WaitingRequestMemberEntity.userId = MeetingsMemberEntity.userId AND WaitingRequestMemberEntity.confId = MeetingsMemberEntity.confId WHERE WaitingRequestMemberEntity.confId = ? AND WaitingRequestMemberEntity.requestType = 'waiting_room' ORDER BY WaitingRequestMemberEntity.addedTime DESC",
      mapper, 1, ConfIdBinder(this))

  override fun toString(): String = "WaitingRequestMemberEntity.sq:getWaitingRequestMembersList"
}
