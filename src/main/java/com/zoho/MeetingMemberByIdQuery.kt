/*
 * Defines a SQLDelight query that loads one conference member of view type 'user' by conference id
 * and user id. The row also carries the member's spotlight and global-pin user ids. Listeners are
 * registered on all three joined tables, so a write to any of them tells observers to re-run
 * execute. Both the listener calls and execute go through the driver taken from the owning
 * MeetingsMemberQueries.
 */
package com.zoho

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor

/**
 * mapper turns each result row into T. The driver is reached through $this rather than held
 * directly.
 */
class MeetingMemberByIdQuery<out T : Any>(
  private val `$this`: MeetingsMemberQueries,
  val confId: String,
  val userId: String,
  mapper: (SqlCursor) -> T
) : Query<T>(mapper) {
  /**
   * All three table names must be listed, because the result depends on each of them.
   */
  override fun addListener(listener: Listener) {
    MeetingsMemberQueries.driverFrom(`$this`).addListener("MeetingsMemberEntity", "SpotLightMemberEntity",
        "GlobalPinMemberEntity", listener = listener)
  }

  override fun removeListener(listener: Listener) {
    MeetingsMemberQueries.driverFrom(`$this`).removeListener("MeetingsMemberEntity", "SpotLightMemberEntity",
        "GlobalPinMemberEntity", listener = listener)
  }

  /**
   * The LEFT JOINs keep the member row when no spotlight or pin row matches, and the last two
   * columns then come back null. Both joins match on userId and confId, so a pin from another
   * conference does not count. The two placeholders take confId and then userId.
   * BindMeetingMemberByIdStatement receives this query to supply them. The integer is the
   * identifier the driver can cache the prepared statement under.
   */
  override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
      MeetingsMemberQueries.driverFrom(`$this`).executeQuery(252259839,
        "SELECT MeetingsMemberEntity.pkId, MeetingsMemberEntity.confId, MeetingsMemberEntity.userId, MeetingsMemberEntity.name, MeetingsMemberEntity.viewType, MeetingsMemberEntity.memberType, MeetingsMemberEntity.role, MeetingsMemberEntity.audioEnabled, MeetingsMemberEntity.enableAudioRestricted, MeetingsMemberEntity.enableVideoRestricted, MeetingsMemberEntity.videoEnabled, MeetingsMemberEntity.speaking, MeetingsMemberEntity.ringing, MeetingsMemberEntity.addedTime, MeetingsMemberEntity.audioWeight, MeetingsMemberEntity.stagePosition, MeetingsMemberEntity.stageStreamId, MeetingsMemberEntity.gridStreamId, MeetingsMemberEntity.gridPageNumber, MeetingsMemberEntity.firstJoinedTime, MeetingsMemberEntity.joinedTime, MeetingsMemberEntity.pinnedSeq, SpotLightMemberEntity.userId, GlobalPinMemberEntity.userId FROM MeetingsMemberEntity LEFT JOIN SpotLightMemberEntity ON MeetingsMemberEntity.userId = SpotLightMemberEntity.userId AND MeetingsMemberEntity.confId = SpotLightMemberEntity.confId LEFT JOIN GlobalPinMemberEntity ON MeetingsMemberEntity.userId = GlobalPinMemberEntity.userId AND MeetingsMemberEntity.confId = GlobalPinMemberEntity.confId WHERE MeetingsMemberEntity.confId = ? AND MeetingsMemberEntity.userId = ? AND MeetingsMemberEntity.viewType = 'user'",
        mapper, 2, BindMeetingMemberByIdStatement(this))

  /**
   * Gives the .sq file and the query label for logs and debugging.
   */
  override fun toString(): String = "MeetingsMemberEntity.sq:getMeetingMemberById"
}
