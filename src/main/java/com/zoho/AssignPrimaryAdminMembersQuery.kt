/*
 * Reactive SQLDelight query that lists one conference's members whose viewType is 'user', whose
 * memberType is not 'silent', and whose role is CALL_PARTICIPANT or CALL_SECONDARY_ADMIN. Left
 * joins add the userId from SpotLightMemberEntity and GlobalPinMemberEntity to each row, and these
 * are null when the member has no matching row for that conference. Listeners are attached to all
 * three tables, so a change to any of them tells observers to re-run execute.
 */
package com.zoho

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor

public class AssignPrimaryAdminMembersQuery<out T : Any>(
  public val queries: MeetingsMemberQueries,
  public val confId: `kotlin`.String,
  mapper: (SqlCursor) -> T,
) : Query<T>(mapper) {
  override fun addListener(listener: Query.Listener) {
    MeetingsMemberQueries.driverFrom(queries).addListener("MeetingsMemberEntity", "SpotLightMemberEntity", "GlobalPinMemberEntity",
        listener = listener)
  }

  override fun removeListener(listener: Query.Listener) {
    MeetingsMemberQueries.driverFrom(queries).removeListener("MeetingsMemberEntity", "SpotLightMemberEntity", "GlobalPinMemberEntity",
        listener = listener)
  }

  /**
   * BindConfIdStatement fills the single placeholder with confId, and the numeric identifier lets
   * the driver reuse its cached statement for this SQL.
   */
  override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = MeetingsMemberQueries.driverFrom(queries).executeQuery(
    identifier = 867312275,
    sql = """
        |SELECT MeetingsMemberEntity.pkId, MeetingsMemberEntity.confId, MeetingsMemberEntity.userId, MeetingsMemberEntity.name, MeetingsMemberEntity.viewType, MeetingsMemberEntity.memberType, MeetingsMemberEntity.role, MeetingsMemberEntity.audioEnabled, MeetingsMemberEntity.enableAudioRestricted, MeetingsMemberEntity.enableVideoRestricted, MeetingsMemberEntity.videoEnabled, MeetingsMemberEntity.speaking, MeetingsMemberEntity.ringing, MeetingsMemberEntity.addedTime, MeetingsMemberEntity.audioWeight, MeetingsMemberEntity.stagePosition, MeetingsMemberEntity.stageStreamId, MeetingsMemberEntity.gridStreamId, MeetingsMemberEntity.gridPageNumber, MeetingsMemberEntity.firstJoinedTime, MeetingsMemberEntity.joinedTime, MeetingsMemberEntity.pinnedSeq, SpotLightMemberEntity.userId, GlobalPinMemberEntity.userId FROM MeetingsMemberEntity LEFT JOIN SpotLightMemberEntity ON MeetingsMemberEntity.userId = SpotLightMemberEntity.userId AND MeetingsMemberEntity.confId = SpotLightMemberEntity.confId LEFT JOIN GlobalPinMemberEntity ON MeetingsMemberEntity.userId = GlobalPinMemberEntity.userId AND MeetingsMemberEntity.confId = GlobalPinMemberEntity.confId WHERE MeetingsMemberEntity.confId = ? AND MeetingsMemberEntity.viewType = 'user' AND MeetingsMemberEntity.memberType != 'silent' AND (MeetingsMemberEntity.role = 'CALL_PARTICIPANT' OR MeetingsMemberEntity.role = 'CALL_SECONDARY_ADMIN')
        """.trimMargin(),
    mapper = mapper,
    parameters = 1, BindConfIdStatement(this))

  /**
   * This label names the .sq source and query, and it is shown when the query is printed.
   */
  override fun toString(): String = "MeetingsMemberEntity.sq:getAssignPrimaryAdminMembersList"
}
