/*
 * Observable SQLDelight query that tells whether a user is a call participant in a conference. It
 * listens only on MeetingsMemberEntity, the one table it reads. ParticipantExistsMapper turns the
 * result into a Boolean.
 */
package com.zoho

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor

internal class ParticipantExistsQuery(
  private val database: MeetingsMemberQueries,
  public val confId: String,
  public val userId: String,
  mapper: ParticipantExistsMapper,
) : Query<Boolean>(mapper) {
  public override fun addListener(listener: app.cash.sqldelight.Query.Listener): Unit {
    MeetingsMemberQueries.driverFrom(database).addListener("MeetingsMemberEntity", listener = listener)
  }

  public override fun removeListener(listener: app.cash.sqldelight.Query.Listener): Unit {
    MeetingsMemberQueries.driverFrom(database).removeListener("MeetingsMemberEntity", listener = listener)
  }

  /**
   * EXISTS always yields exactly one row holding 1 or 0, so the result is never empty. Only the
   * role CALL_PARTICIPANT counts; a member with any other role reads as absent.
   * PairStatementBinder fills the two placeholders.
   */
  public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
      MeetingsMemberQueries.driverFrom(database).executeQuery(
    identifier = -19638963,
    sql =
        "SELECT EXISTS(SELECT 1 FROM MeetingsMemberEntity WHERE confId = ? AND role = 'CALL_PARTICIPANT' AND userId = ? LIMIT 1)",
    mapper = mapper,
    parameters = 2,
    binders = PairStatementBinder(this)
  )

  public override fun toString(): String = "MeetingsMemberEntity.sq:isMemberAlreadyParticipant"
}
