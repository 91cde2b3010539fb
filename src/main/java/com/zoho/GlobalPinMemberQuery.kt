/*
 * A SQLDelight query that reports whether GlobalPinMemberEntity has a row for the given confId and
 * userId. The listeners are registered under that table name, so observers of the query are
 * notified, and re-run it, after the table changes.
 */
package com.zoho

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor

public class GlobalPinMemberQuery<out T : Any>(
  private val database: MeetingPinMemberQueries,
  val confId: String,
  val userId: String,
  mapper: (SqlCursor) -> T,
) : Query<T>(mapper) {
  override fun addListener(listener: Listener) {
    MeetingPinMemberQueries.driverOf(database).addListener("GlobalPinMemberEntity", listener = listener)
  }

  override fun removeListener(listener: Listener) {
    MeetingPinMemberQueries.driverOf(database).removeListener("GlobalPinMemberEntity", listener = listener)
  }

  /**
   * EXISTS always yields exactly one row, with 1 when a match exists and 0 otherwise. The 2 is the
   * number of bound placeholders.
   */
  override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
      MeetingPinMemberQueries.driverOf(database).executeQuery(-1738638855,
      """SELECT EXISTS(SELECT 1 FROM GlobalPinMemberEntity WHERE confId = ? AND userId = ? LIMIT 1)""",
      mapper, 2, QueryBinder(this))

  override fun toString(): String = "GlobalPinMemberEntity.sq:isGlobalPinMemberAvailable"
}
