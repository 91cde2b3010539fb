/*
 * Answers whether a conference has at least one user-view member who is not silent and holds the
 * participant or secondary admin role. Listeners are registered on the MeetingsMemberEntity table
 * through the shared driver, so changes to that table notify observers of this query again.
 */
package com.zoho

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor

class IsAssignPrimaryAdminMembersAvailableQuery<out T : Any>(
  private val database: MeetingsMemberQueries,
  @JvmField
  public val confId: String,
  mapper: (SqlCursor) -> T,
) : Query<T>(mapper) {
  public override fun addListener(listener: Listener) {
    MeetingsMemberQueries.driverFrom(database).addListener("MeetingsMemberEntity", listener = listener)
  }

  public override fun removeListener(listener: Listener) {
    MeetingsMemberQueries.driverFrom(database).removeListener("MeetingsMemberEntity", listener = listener)
  }

  /**
   * EXISTS returns a single row holding 0 or 1 for the mapper to read. In SQL a NULL memberType
   * fails the != 'silent' test, so such rows never count. parameters = 1 matches the single ?
   * placeholder.
   */
  public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
      MeetingsMemberQueries.driverFrom(database).executeQuery(identifier = 618555940,
      sql =
      "SELECT EXISTS(SELECT 1 FROM MeetingsMemberEntity WHERE confId = ? AND viewType = 'user' AND memberType != 'silent' AND (role = 'CALL_PARTICIPANT' OR role = 'CALL_SECONDARY_ADMIN') LIMIT 1)",
      mapper = mapper, parameters = 1, IsAssignPrimaryAdminMembersAvailableParamBinder(this))

  public override fun toString(): String = "MeetingsMemberEntity.sq:isAssignPrimaryAdminMembersAvailable"
}
