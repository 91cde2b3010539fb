/*
 * A SQLDelight query that lists the user ids of a conference's waiting_room requests, newest added
 * first, and leaves out other request types. It listens on WaitingRequestMemberEntity, so
 * observers are told to re-run it whenever that table changes.
 */
package com.zoho

import com.zoho.WaitingRequestMemberQueries.Companion.driverOf
import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor

class WaitingRequestUserIdsQuery<out T : Any>(
  val database: WaitingRequestMemberQueries,
  val confId: String,
  mapper: (SqlCursor) -> T,
) : Query<T>(mapper) {
  public override fun addListener(listener: Listener) {
    driverOf(database).addListener(
      "WaitingRequestMemberEntity",
      listener = listener,
    )
  }

  public override fun removeListener(listener: Listener) {
    driverOf(database).removeListener(
      "WaitingRequestMemberEntity",
      listener = listener,
    )
  }

  /**
   * WaitingRequestConfIdBinder binds the single placeholder, the conference id, from this query.
   * Rows added at times 10 and 20 come back as the 20 row, then the 10 row.
   */
  public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
      driverOf(database).executeQuery(
    identifier = -536216675,
    sql =
        "SELECT userId FROM WaitingRequestMemberEntity WHERE confId = ? AND requestType = 'waiting_room' ORDER BY addedTime DESC",
    mapper = mapper,
    parameters = 1,
    binders = WaitingRequestConfIdBinder(this),
  )

  public override fun toString(): String = "WaitingRequestMemberEntity.sq:getWaitingRequestMembersUserIdList"
}
