/*
 * A SQLDelight Query that reads the videoEnabled column of one user-view member of a conference,
 * returning at most one row. Its listeners watch only MeetingsMemberEntity.
 */
package com.zoho

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor

internal class VideoStatusQuery(
  public val driver: MeetingsMemberQueries,
  public val confId: String,
  public val userId: String,
  mapper: VideoStatusMapper,
) : Query<Any>(mapper) {
  public override fun addListener(listener: Query.Listener) {
    MeetingsMemberQueries.driverFrom(driver).addListener(*arrayOf("MeetingsMemberEntity"), listener = listener)
  }

  public override fun removeListener(listener: Query.Listener) {
    MeetingsMemberQueries.driverFrom(driver).removeListener(*arrayOf("MeetingsMemberEntity"), listener = listener)
  }

  /**
   * The lambda binds confId at index 0 and userId at index 1, matching the order of the two
   * placeholders, and 2 is that count. If no row matches, the cursor returns no rows.
   */
  public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
      MeetingsMemberQueries.driverFrom(driver).executeQuery(180885399,
      "SELECT videoEnabled FROM MeetingsMemberEntity WHERE confId = ? AND userId = ? AND viewType = 'user' LIMIT 1",
      mapper, 2) {
    bindString(0, confId)
    bindString(1, userId)
  }

  public override fun toString(): String = "MeetingsMemberEntity.sq:getVideoStatusById"
}
