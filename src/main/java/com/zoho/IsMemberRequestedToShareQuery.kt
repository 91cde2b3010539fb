/*
 * SQLDelight query that checks whether a ShareRequestMemberEntity row exists for the given
 * conference, user and request type, yielding one EXISTS value mapped by the supplied mapper.
 * Listeners are registered on that table, so the query is notified when the table changes.
 */
package com.zoho

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import com.zoho.rtcplatform.meetingsclient.domain.entities.RequestType

public class IsMemberRequestedToShareQuery<out T : Any>(
  private val queries: ShareRequestMemberQueries,
  public val confId: String,
  public val userId: String,
  public val requestType: RequestType,
  mapper: (SqlCursor) -> T,
) : Query<T>(mapper) {
  override fun addListener(listener: Listener) {
    ShareRequestMemberQueries.driverOf(queries).addListener("ShareRequestMemberEntity", listener = listener)
  }

  override fun removeListener(listener: Listener) {
    ShareRequestMemberQueries.driverOf(queries).removeListener("ShareRequestMemberEntity", listener = listener)
  }

  /**
   * BindRowStatement binds the three placeholders; EXISTS yields a single row holding 1 or 0.
   */
  override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
      ShareRequestMemberQueries.driverOf(queries).executeQuery(
    identifier = -1430446208,
    sql = "SELECT EXISTS(SELECT 1 FROM ShareRequestMemberEntity WHERE confId = ? AND userId = ? AND requestType = ? LIMIT 1)",
    mapper = mapper,
    parameters = 3,
    binders = BindRowStatement(this, queries)
  )

  override fun toString(): String = "ShareRequestMemberEntity.sq:isMemberRequestedToShare"
}
