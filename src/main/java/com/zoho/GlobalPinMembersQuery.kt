/*
 * A SQLDelight query that lists the member rows pinned globally in one conference, oldest pin
 * first. Listeners are registered on both the member table and the pin table, so a change to
 * either table notifies them. The query then runs again through execute, which binds confId and
 * hands the cursor to the caller's mapper.
 */
package com.zoho

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver

internal class GlobalPinMembersQuery<out T : Any>(
  private val driver: SqlDriver,
  val confId: String,
  mapper: (app.cash.sqldelight.db.SqlCursor) -> T,
) : Query<T>(mapper) {
  override fun addListener(listener: Query.Listener) {
    driver.addListener("MeetingsMemberEntity", "GlobalPinMemberEntity", listener = listener)
  }

  override fun removeListener(listener: Query.Listener) {
    driver.removeListener("MeetingsMemberEntity", "GlobalPinMemberEntity", listener = listener)
  }

  /**
   * The LEFT JOIN acts as an inner join because WHERE tests MeetingsMemberEntity.viewType =
   * 'user'. Pins with no matching member row, or with another viewType, are dropped. The last
   * column repeats the pin's userId.
   */
  override fun <R> execute(mapper: (app.cash.sqldelight.db.SqlCursor) -> QueryResult<R>): QueryResult<R> =
      driver.executeQuery(identifier = 712089097, sql = "SELECT MeetingsMemberEntity.pkId, MeetingsMemberEntity.confId, MeetingsMemberEntity.userId, MeetingsMemberEntity.name, MeetingsMemberEntity.viewType, MeetingsMemberEntity.memberType, MeetingsMemberEntity.role, MeetingsMemberEntity.audioEnabled, MeetingsMemberEntity.enableAudioRestricted, MeetingsMemberEntity.enableVideoRestricted, MeetingsMemberEntity.videoEnabled, MeetingsMemberEntity.speaking, MeetingsMemberEntity.ringing, MeetingsMemberEntity.addedTime, MeetingsMemberEntity.audioWeight, MeetingsMemberEntity.stagePosition, MeetingsMemberEntity.stageStreamId, MeetingsMemberEntity.gridStreamId, MeetingsMemberEntity.gridPageNumber, MeetingsMemberEntity.firstJoinedTime, MeetingsMemberEntity.joinedTime, MeetingsMemberEntity.pinnedSeq, GlobalPinMemberEntity.userId FROM GlobalPinMemberEntity LEFT JOIN MeetingsMemberEntity ON GlobalPinMemberEntity.userId = MeetingsMemberEntity.userId AND GlobalPinMemberEntity.confId = MeetingsMemberEntity.confId WHERE GlobalPinMemberEntity.confId = ? AND MeetingsMemberEntity.viewType = 'user' ORDER BY GlobalPinMemberEntity.addedTime ASC", mapper = mapper, parameters = 1) {
        // Index 0 fills the only ? placeholder, which matches parameters = 1.
        bindString(0, confId)
      }

  override fun toString(): String = "GlobalPinMemberEntity.sq:getGlobalPinMembersList"
}
