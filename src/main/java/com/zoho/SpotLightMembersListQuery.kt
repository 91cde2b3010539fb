/*
 * A SQLDelight Query that lists up to seven spotlighted members of a conference, ordered by when
 * each was added to the spotlight, oldest first. Each row is joined to its MeetingsMemberEntity
 * row by userId and confId. Listeners register on both tables, so a change to either one notifies
 * them. execute binds the conference id to the single placeholder.
 */
package com.zoho

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor

internal class SpotLightMembersListQuery<out T : Any>(
  public val driver: SpotLightMemberQueries,
  public val confId: String,
  mapper: (SqlCursor) -> T,
) : Query<T>(mapper) {
  public override fun addListener(listener: Query.Listener) {
    SpotLightMemberQueries.driverOf(driver).addListener(*arrayOf("MeetingsMemberEntity", "SpotLightMemberEntity"),
        listener = listener)
  }

  public override fun removeListener(listener: Query.Listener) {
    SpotLightMemberQueries.driverOf(driver).removeListener(*arrayOf("MeetingsMemberEntity", "SpotLightMemberEntity"),
        listener = listener)
  }

  /**
   * The SQL is written as a LEFT JOIN, but the viewType = 'user' filter drops spotlight rows with
   * no matching member, because their viewType is NULL. The mapper gets 23 columns: 22 member
   * columns, then the spotlight userId last. The 1 is the parameter count, and
   * SpotLightMembersListParamBinder(this) supplies the value.
   */
  public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
      SpotLightMemberQueries.driverOf(driver).executeQuery(-899318267,
      "SELECT MeetingsMemberEntity.pkId, MeetingsMemberEntity.confId, MeetingsMemberEntity.userId, MeetingsMemberEntity.name, MeetingsMemberEntity.viewType, MeetingsMemberEntity.memberType, MeetingsMemberEntity.role, MeetingsMemberEntity.audioEnabled, MeetingsMemberEntity.enableAudioRestricted, MeetingsMemberEntity.enableVideoRestricted, MeetingsMemberEntity.videoEnabled, MeetingsMemberEntity.speaking, MeetingsMemberEntity.ringing, MeetingsMemberEntity.addedTime, MeetingsMemberEntity.audioWeight, MeetingsMemberEntity.stagePosition, MeetingsMemberEntity.stageStreamId, MeetingsMemberEntity.gridStreamId, MeetingsMemberEntity.gridPageNumber, MeetingsMemberEntity.firstJoinedTime, MeetingsMemberEntity.joinedTime, MeetingsMemberEntity.pinnedSeq, SpotLightMemberEntity.userId FROM SpotLightMemberEntity LEFT JOIN MeetingsMemberEntity ON SpotLightMemberEntity.userId = MeetingsMemberEntity.userId AND SpotLightMemberEntity.confId = MeetingsMemberEntity.confId WHERE SpotLightMemberEntity.confId = ? AND MeetingsMemberEntity.viewType = 'user' ORDER BY SpotLightMemberEntity.addedTime ASC LIMIT 7",
      mapper, 1, SpotLightMembersListParamBinder(this))

  public override fun toString(): String = "SpotLightMemberEntity.sq:getSpotLightMembersList"
}
