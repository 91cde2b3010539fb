/*
 * Observable SQLDelight query that lists the share request members of one conference and request
 * type, newest first, each with its member name from MeetingsMemberEntity. Listeners are
 * registered on both joined tables, so a change to either table refreshes it.
 */
package com.zoho

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import com.zoho.rtcplatform.meetingsclient.domain.entities.RequestType

public class ShareRequestMembersQuery<T : Any>(
  private val queries: ShareRequestMemberQueries,
  public val confId: String,
  public val requestType: RequestType,
  mapper: (SqlCursor) -> T,
) : Query<T>(mapper) {
  public override fun addListener(listener: Query.Listener) {
    ShareRequestMemberQueries.driverOf(queries).addListener("ShareRequestMemberEntity", "MeetingsMemberEntity",
        listener = listener)

  }

  public override fun removeListener(listener: Query.Listener) {
    ShareRequestMemberQueries.driverOf(queries).removeListener("ShareRequestMemberEntity", "MeetingsMemberEntity",
        listener = listener)

  }

  /**
   * The LEFT JOIN keeps requests whose user has no member row, and their name then comes back
   * null. BindStatementParams binds the two placeholders from confId and requestType.
   */
  public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
    return ShareRequestMemberQueries.driverOf(queries).executeQuery(2147291127,
        "SELECT ShareRequestMemberEntity.pkId, ShareRequestMemberEntity.confId, ShareRequestMemberEntity.userId, ShareRequestMemberEntity.requestType, ShareRequestMemberEntity.addedTime, MeetingsMemberEntity.name FROM ShareRequestMemberEntity LEFT JOIN MeetingsMemberEntity ON ShareRequestMemberEntity.userId = MeetingsMemberEntity.userId AND ShareRequestMemberEntity.confId = MeetingsMemberEntity.confId WHERE ShareRequestMemberEntity.confId = ? AND ShareRequestMemberEntity.requestType = ? ORDER BY ShareRequestMemberEntity.addedTime DESC",
        mapper, 2,
        BindStatementParams(this, queries))
  }

  /**
   * Label used when the query is printed, naming its source file and query.
   */
  public override fun toString(): String =
      "ShareRequestMemberEntity.sq:getShareRequestMembersList"
}
