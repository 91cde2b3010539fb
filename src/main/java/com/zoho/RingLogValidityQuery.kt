/*
 * A SQLDelight query that answers 1 when the given message time is strictly later than every
 * ring-log time stored for the conference and user, and 0 otherwise. Listeners are registered on
 * MeetingsMemberRingLogEntity, so observers are told to re-run it whenever that table changes.
 */
package com.zoho

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor

public class RingLogValidityQuery<out T : Any>(
  public val database: MeetingsRingLogQueries,
  public val messageTime: Long,
  public val confId: String,
  public val userId: String,
  mapper: (SqlCursor) -> T,
) : Query<T>(mapper) {
  public override fun addListener(listener: Listener) {
    MeetingsRingLogQueries.extractDriver(database).addListener(
      "MeetingsMemberRingLogEntity",
      listener = listener,
    )
  }

  public override fun removeListener(listener: Listener) {
    MeetingsRingLogQueries.extractDriver(database).removeListener(
      "MeetingsMemberRingLogEntity",
      listener = listener,
    )
  }

  /**
   * With no matching rows IFNULL makes the maximum 0, so any positive time passes. With a stored
   * maximum of 500, a time of 500 gives 0 and 501 gives 1. BindMemberParamsStatement binds the
   * three placeholders from this query.
   */
  public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
      MeetingsRingLogQueries.extractDriver(database).executeQuery(
    identifier = 1455050984,
    sql =
        "SELECT CASE WHEN (? > (SELECT IFNULL(MAX(messageTime), 0) FROM MeetingsMemberRingLogEntity WHERE confId = ? AND userId = ?)) THEN CAST(1 AS INTEGER) ELSE CAST(0 AS INTEGER) END",
    mapper = mapper,
    parameters = 3,
    binders = BindMemberParamsStatement(this),
  )

  public override fun toString(): String = "MeetingsMemberRingLogEntity.sq:isValidRingLogEntry"
}
