/*
 * Reactive query that reads the memberType of one user in one conference, limited to rows with
 * viewType 'user' and to at most one row. Observers are notified on any change to
 * MeetingsMemberEntity, even a change to other users' rows.
 */
package com.zoho

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor

public class MemberTypeByIdQuery<out T : Any>(
  public val queries: MeetingsMemberQueries,
  public val confId: `kotlin`.String,
  public val userId: `kotlin`.String,
  mapper: (SqlCursor) -> T,
) : Query<T>(mapper) {
  override fun addListener(listener: Query.Listener) {
    MeetingsMemberQueries.driverFrom(queries).addListener("MeetingsMemberEntity", listener = listener)
  }

  override fun removeListener(listener: Query.Listener) {
    MeetingsMemberQueries.driverFrom(queries).removeListener("MeetingsMemberEntity", listener = listener)
  }

  /**
   * BindTwoIdsStatement fills the two placeholders for confId and userId, and a user with no
   * matching row yields an empty result.
   */
  override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = MeetingsMemberQueries.driverFrom(queries).executeQuery(
    identifier = 232250894,
    sql = """
        |SELECT memberType FROM MeetingsMemberEntity WHERE confId = ? AND userId = ? AND viewType = 'user' LIMIT 1
        """.trimMargin(),
    mapper = mapper,
    parameters = 2, BindTwoIdsStatement(this))

  override fun toString(): String = "MeetingsMemberEntity.sq:getMemberTypeById"
}
