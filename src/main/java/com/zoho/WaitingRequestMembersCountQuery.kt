/*
 * Live query that counts waiting-room requests for one conference. Listeners are registered on the
 * "WaitingRequestMemberEntity" table, so changes to that table notify observers. execute runs a
 * fixed COUNT statement with the conference id bound to its single placeholder.
 */
package com.zoho

import com.zoho.WaitingRequestMemberQueries.Companion.driverOf
import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor

class WaitingRequestMembersCountQuery<out T : Any>(
    private val database: WaitingRequestMemberQueries,
    val confId: String,
    mapper: (SqlCursor) -> T,
) : Query<T>(mapper) {
  /**
   * Registration is keyed by table name, so any change that notifies this table reaches the
   * listener, even when it touches other conferences.
   */
  public override fun addListener(listener: Query.Listener) {
    driverOf(database).addListener("WaitingRequestMemberEntity", listener = listener)
  }

  public override fun removeListener(listener: Query.Listener) {
    driverOf(database).removeListener("WaitingRequestMemberEntity", listener = listener)
  }

  /**
   * The number is the statement identifier given to the driver, and the final 1 is the parameter
   * count, which matches the single placeholder.
   */
  public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
      driverOf(database).executeQuery(-609388074,
      "SELECT COUNT(pkId) FROM WaitingRequestMemberEntity WHERE confId = ? AND requestType = 'waiting_room'",
      mapper, 1) {
        // The conference id fills the only placeholder at index 0. The request type is fixed in
        // the SQL as 'waiting_room'.
        bindString(0, confId)
      }

  public override fun toString(): String = "WaitingRequestMemberEntity.sq:getWaitingRequestMembersCount"
}
