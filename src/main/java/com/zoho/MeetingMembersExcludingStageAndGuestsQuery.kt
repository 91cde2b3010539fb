/*
 * SQLDelight query that lists a conference's user-type members who are neither on stage nor
 * holding a pending waiting request, filtered by a name pattern. It registers listeners on all
 * four tables the SQL reads, so a change to members, spotlight, global pins or waiting requests
 * notifies observers to re-run it. execute binds five parameters through
 * MeetingMembersExcludingStageAndGuestsParamBinder. The mapper then reads each row's member
 * columns plus the spotlight and pin user ids.
 */
package com.zoho

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor

/**
 * T is whatever the mapper builds per row. confId, limit and searchQuery are public, and the
 * binder receives this query instance.
 */
class MeetingMembersExcludingStageAndGuestsQuery<out T : Any>(
  private val database: MeetingsMemberQueries,
  public val confId: String,
  public val limit: Long,
  public val searchQuery: String,
  mapper: (SqlCursor) -> T,
) : Query<T>(mapper) {
  /**
   * The table names here must stay in step with those in the SQL. A table left out would not
   * notify observers when it changes.
   */
  public override fun addListener(listener: app.cash.sqldelight.Query.Listener): Unit {
    MeetingsMemberQueries.driverFrom(database).addListener("MeetingsMemberEntity", "SpotLightMemberEntity",
        "GlobalPinMemberEntity", "WaitingRequestMemberEntity", listener = listener)
  }

  public override fun removeListener(listener: app.cash.sqldelight.Query.Listener): Unit {
    MeetingsMemberQueries.driverFrom(database).removeListener("MeetingsMemberEntity", "SpotLightMemberEntity",
        "GlobalPinMemberEntity", "WaitingRequestMemberEntity", listener = listener)
  }

  /**
   * The first NOT IN drops the stage, meaning the first limit non-silent members with a role other
   * than NONE ordered by stagePosition; with limit 4, a fifth such member is still listed. The
   * second NOT IN drops users with a waiting request of any type other than approved_waiting_room.
   * Ids matching the LIKE pattern RT_2_% (underscore matches any character) are kept only when
   * their role is not NONE. The spotlight and pin ids are NULL when the user has no row there.
   * Names starting with an ASCII letter sort first, then by uppercased name.
   */
  public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
      MeetingsMemberQueries.driverFrom(database).executeQuery(
    identifier = -2072353228,
    sql =
        "SELECT MeetingsMemberEntity.pkId, MeetingsMemberEntity.confId, MeetingsMemberEntity.userId, MeetingsMemberEntity.name, MeetingsMemberEntity.viewType, MeetingsMemberEntity.memberType, MeetingsMemberEntity.role, MeetingsMemberEntity.audioEnabled, MeetingsMemberEntity.enableAudioRestricted, MeetingsMemberEntity.enableVideoRestricted, MeetingsMemberEntity.videoEnabled, MeetingsMemberEntity.speaking, MeetingsMemberEntity.ringing, MeetingsMemberEntity.addedTime, MeetingsMemberEntity.audioWeight, MeetingsMemberEntity.stagePosition, MeetingsMemberEntity.stageStreamId, MeetingsMemberEntity.gridStreamId, MeetingsMemberEntity.gridPageNumber, MeetingsMemberEntity.firstJoinedTime, MeetingsMemberEntity.joinedTime, MeetingsMemberEntity.pinnedSeq, SpotLightMemberEntity.userId, GlobalPinMemberEntity.userId FROM MeetingsMemberEntity LEFT JOIN SpotLightMemberEntity ON MeetingsMemberEntity.userId = SpotLightMemberEntity.userId AND MeetingsMemberEntity.confId = SpotLightMemberEntity.confId LEFT JOIN GlobalPinMemberEntity ON MeetingsMemberEntity.userId = GlobalPinMemberEntity.userId AND MeetingsMemberEntity.confId = GlobalPinMemberEntity.confId WHERE MeetingsMemberEntity.confId = ? AND MeetingsMemberEntity.viewType = 'user' AND MeetingsMemberEntity.userId NOT IN (SELECT userId FROM MeetingsMemberEntity WHERE confId = ? AND memberType != 'silent' AND role != 'NONE' ORDER BY stagePosition ASC LIMIT ?) AND MeetingsMemberEntity.userId NOT IN (SELECT userId FROM WaitingRequestMemberEntity WHERE confId = ? AND requestType != 'approved_waiting_room') AND MeetingsMemberEntity.name LIKE ? AND (MeetingsMemberEntity.userId NOT LIKE 'RT_2_%' OR MeetingsMemberEntity.role != 'NONE') ORDER BY MeetingsMemberEntity.name GLOB '[A-Za-z]*' DESC, Upper(MeetingsMemberEntity.name)",
    mapper = mapper,
    parameters = 5,
    binders = MeetingMembersExcludingStageAndGuestsParamBinder(this)
  )

  public override fun toString(): String =
      "MeetingsMemberEntity.sq:getMeetingMembersExcludingStageMembersAndGuestsWithMemberRoleNone"
}
