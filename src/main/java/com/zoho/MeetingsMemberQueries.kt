/*
 * Stores and changes the member rows of meeting conferences in the MeetingsMemberEntity table.
 * Four read methods build queries over one conference's members, and every other method inserts,
 * updates or deletes rows through the SQLDelight driver. Each write binds its arguments by
 * zero-based index, runs one statement, then calls notifyQueries with the table name, so queries
 * on that table can load again. Most fixed-text statements pass an identifier for the driver to
 * cache under and reuse it for the notification. Statements whose IN list grows with a Kotlin list
 * pass null, because their text differs from call to call.
 */
package com.zoho

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import com.zoho.rtcplatform.meetingsclient.domain.entities.ViewType

/**
 * Gets its driver through TransacterImpl and its enum encoders from meetingsMemberEntityAdapter.
 * viewTypeAdapter, memberTypeAdapter and roleAdapter turn ViewType, MemberType and MemberRole into
 * the strings bound into the table. The SQL literals such as 'user', 'screen_share', 'NONE' and
 * the CALL_ role names are compared with those stored strings, so they must match what the
 * adapters produce.
 */
class MeetingsMemberQueries(
  driver: AndroidSqliteDriver,
  val meetingsMemberEntityAdapter: EnumColumnAdapters,
) : TransacterImpl(driver) {
  companion object {
    /** The driver the given queries run on, for the query classes built outside this file. */
    fun driverFrom(database: MeetingsMemberQueries): SqlDriver = database.driver

    /** "(?, ?, ...)" with count placeholders, for the query classes built outside this file. */
    fun argumentPlaceholders(database: MeetingsMemberQueries, count: Int): String = database.createArguments(count)
  }

  /**
   * The conference's members (in the user view, not waiting) whose names match name, with the
   * spotlight and global pin flags. The three queries below narrow the list: without the guests
   * who have not joined, without the members on stage (the first stageLimit by stage position),
   * or both.
   */
  fun getMeetingMembers(confId: String, name: String): Query<RTCPMeetingsMember> {
    // The row mapper is built once per call and reused for every row the returned query reads. Its
    // result is cast to RTCPMeetingsMember in the lambda below.
    val mapper = MeetingMembersRowMapper(RTCPMeetingsMemberFactory, this)
    return MeetingMembersQuery(this, confId, name) { mapper(it) as RTCPMeetingsMember }
  }

  /**
   * Unlike getMeetingMembers, this passes the row mapper to the query directly instead of wrapping
   * it in a casting lambda; getMeetingMembersExcludingStageMembersAndGuestsWithMemberRoleNone does
   * the same.
   */
  fun getMeetingMembersExcludingGuestsWithMemberRoleNone(confId: String, name: String): Query<RTCPMeetingsMember> =
    MembersWithRoleNoneQuery(this, confId, name, MembersWithRoleNoneRowMapper(MembersWithRoleNoneMapper, this))

  fun getMeetingMembersExcludingStageMembers(confId: String, stageLimit: Long, name: String): Query<RTCPMeetingsMember> {
    val mapper = MeetingMembersExcludingStageRowMapper(RTCPMemberFactory, this)
    return MeetingMembersExcludingStageQuery(this, confId, stageLimit, name) { mapper(it) as RTCPMeetingsMember }
  }

  fun getMeetingMembersExcludingStageMembersAndGuestsWithMemberRoleNone(confId: String, stageLimit: Long, name: String): Query<RTCPMeetingsMember> =
    MeetingMembersExcludingStageAndGuestsQuery(this, confId, stageLimit, name, MeetingMembersExcludingStageAndGuestsRowMapper(ExcludingStageAndGuestsMemberCreator, this))

  /**
   * Promotes each listed user's 'user' row to CALL_SECONDARY_ADMIN and skips rows whose role is
   * NONE. Unlike setSecondaryAdmin, this bulk form does not skip CALL_PRIMARY_ADMIN rows.
   */
  fun setSecondaryAdmins(confId: String, userIds: List<String>) {
    // The placeholder list is sized to userIds, so the SQL text changes with the list length,
    // which is why execute gets a null identifier here. With two ids the list has two placeholders
    // and the statement takes 3 arguments.
    val userIdsIndexes = createArguments(count = userIds.size)
    driver.execute(null, """
    |UPDATE MeetingsMemberEntity
    |SET role = 'CALL_SECONDARY_ADMIN'
    |WHERE confId = ?
    |AND userId IN $userIdsIndexes
    |AND viewType = 'user'
    |AND role != 'NONE'
    """.trimMargin(), 1 + userIds.size) {
      // confId takes index 0, so the user ids start at index 1. For example, ids [a, b] bind to
      // indexes 1 and 2.
      bindString(0, confId)
      userIds.forEachIndexed { index, userId ->
          bindString(index + 1, userId)
      }
    }
    // Listeners of MeetingsMemberEntity are notified after the statement has run, even when it
    // matched no row.
    notifyQueries(1282648289) { emit ->
      emit("MeetingsMemberEntity")
    }
  }

  /**
   * Sets CALL_PARTICIPANT on the listed users' 'user' rows but leaves CALL_PRIMARY_ADMIN and NONE
   * rows as they are, so secondary admins and participants both end as participants.
   */
  fun demoteToParticipants(confId: String, userIds: List<String>) {
    val userIdsIndexes = createArguments(count = userIds.size)
    driver.execute(null, """
    |UPDATE MeetingsMemberEntity
    |SET role = 'CALL_PARTICIPANT'
    |WHERE confId = ?
    |AND userId IN $userIdsIndexes
    |AND viewType = 'user'
    |AND role != 'CALL_PRIMARY_ADMIN'
    |AND role != 'NONE'
    """.trimMargin(), 1 + userIds.size) {
      bindString(0, confId)
      userIds.forEachIndexed { index, userId ->
          bindString(index + 1, userId)
      }
    }
    notifyQueries(1096784012) { emit ->
      emit("MeetingsMemberEntity")
    }
  }

  /**
   * Mutes every 'user' row of the conference whose userId is not listed. SQLDelight builds "()"
   * for an empty list, and NOT IN () is true for every row, so an empty excludedUserIds mutes all
   * of them.
   */
  fun disableAudioExcept(confId: String, excludedUserIds: List<String>) {
    val exceptUserIdsIndexes = createArguments(count = excludedUserIds.size)
    driver.execute(null, """
    |UPDATE MeetingsMemberEntity
    |SET audioEnabled = 0
    |WHERE confId = ?
    |AND viewType = 'user'
    |AND userId NOT IN $exceptUserIdsIndexes
    """.trimMargin(), 1 + excludedUserIds.size) {
      bindString(0, confId)
      excludedUserIds.forEachIndexed { index, userId ->
          bindString(index + 1, userId)
      }
    }
    notifyQueries(-1942394985) { emit ->
      emit("MeetingsMemberEntity")
    }
  }

  /**
   * Sets stagePosition back to 9999, the value insertMemberIgnore gives new rows, on each unlisted
   * 'user' row of the conference. stageStreamId is left unchanged.
   */
  fun resetStagePositionExcept(confId: String, excludedUserIds: List<String>) {
    val exceptUserIdsIndexes = createArguments(count = excludedUserIds.size)
    driver.execute(null, """
    |UPDATE MeetingsMemberEntity
    |SET stagePosition = 9999
    |WHERE confId = ?
    |AND viewType = 'user'
    |AND userId NOT IN $exceptUserIdsIndexes
    """.trimMargin(), 1 + excludedUserIds.size) {
      bindString(0, confId)
      excludedUserIds.forEachIndexed { index, userId ->
          bindString(index + 1, userId)
      }
    }
    notifyQueries(2138597702) { emit ->
      emit("MeetingsMemberEntity")
    }
  }

  /**
   * Each call adds one to audioWeight of every listed member and sets speaking to 1. A member that
   * starts at 0 from insertMemberIgnore and is listed in three calls ends with audioWeight 3.
   * clearSpeaking resets only speaking, so the weight keeps growing across calls.
   */
  fun markSpeakingUsers(confId: String, userIds: List<String>) {
    val userIdsIndexes = createArguments(count = userIds.size)
    driver.execute(null, """
    |UPDATE MeetingsMemberEntity
    |SET audioWeight = audioWeight + 1, speaking = 1
    |WHERE confId = ?
    |AND viewType = 'user'
    |AND userId IN $userIdsIndexes
    """.trimMargin(), 1 + userIds.size) {
      bindString(0, confId)
      userIds.forEachIndexed { index, userId ->
          bindString(index + 1, userId)
      }
    }
    notifyQueries(-226650704) { emit ->
      emit("MeetingsMemberEntity")
    }
  }

  /**
   * Single-user form of setSecondaryAdmins. It skips CALL_PRIMARY_ADMIN and NONE rows, so a
   * primary admin keeps its role.
   */
  fun setSecondaryAdmin(
    confId: String,
    userId: String,
  ) {
    driver.execute(608997131, """
      |UPDATE MeetingsMemberEntity
      |SET role = 'CALL_SECONDARY_ADMIN'
      |WHERE confId = ?
      |AND userId = ?
      |AND viewType = 'user'
      |AND role != 'CALL_PRIMARY_ADMIN'
      |AND role != 'NONE'
      """.trimMargin(), 2) {
      bindString(0, confId)
      bindString(1, userId)
    }
    notifyQueries(608997131) { emit ->
      emit("MeetingsMemberEntity")
    }
  }

  /**
   * Only rows whose role is CALL_SECONDARY_ADMIN become CALL_PARTICIPANT; listed users with any
   * other role are left unchanged.
   */
  fun demoteSecondaryAdmins(confId: String, userIds: List<String>) {
    val userIdsIndexes = createArguments(count = userIds.size)
    driver.execute(null, """
    |UPDATE MeetingsMemberEntity
    |SET role = 'CALL_PARTICIPANT'
    |WHERE confId = ?
    |AND userId IN $userIdsIndexes
    |AND viewType = 'user'
    |AND role != 'CALL_PRIMARY_ADMIN'
    |AND role = 'CALL_SECONDARY_ADMIN'
    """.trimMargin(), 1 + userIds.size) {
      bindString(0, confId)
      userIds.forEachIndexed { index, userId ->
          bindString(index + 1, userId)
      }
    }
    notifyQueries(-1590400857) { emit ->
      emit("MeetingsMemberEntity")
    }
  }

  /**
   * bindBoolean stores the flag as 1 or 0. If the member has no 'user' row, nothing changes, but
   * listeners are still notified.
   */
  fun setAudioEnabled(
    confId: String,
    userId: String,
    audioEnabled: Boolean,
  ) {
    driver.execute(-1290266366, """
      |UPDATE MeetingsMemberEntity
      |SET audioEnabled = ?
      |WHERE confId = ?
      |AND userId = ?
      |AND viewType = 'user'
      """.trimMargin(), 3) {
      bindBoolean(0, audioEnabled)
      bindString(1, confId)
      bindString(2, userId)
    }
    notifyQueries(-1290266366) { emit ->
      emit("MeetingsMemberEntity")
    }
  }

  /**
   * Both insert methods always start ringing at false, so this method and setRingingExcept are the
   * only ones here that can set it to true.
   */
  fun setRinging(
    confId: String,
    userId: String,
    ringing: Boolean,
  ) {
    driver.execute(-375121491, """
      |UPDATE MeetingsMemberEntity
      |SET ringing = ?
      |WHERE confId = ?
      |AND userId = ?
      |AND viewType = 'user'
      """.trimMargin(), 3) {
      bindBoolean(0, ringing)
      bindString(1, confId)
      bindString(2, userId)
    }
    notifyQueries(-375121491) { emit ->
      emit("MeetingsMemberEntity")
    }
  }

  /**
   * Clears one member's speaking flag but keeps the audioWeight that markSpeakingUsers built up.
   */
  fun clearSpeaking(
    confId: String,
    userId: String,
  ) {
    driver.execute(-289373071, """
      |UPDATE MeetingsMemberEntity
      |SET speaking = 0
      |WHERE confId = ?
      |AND viewType = 'user'
      |AND userId = ?
      """.trimMargin(), 2) {
      bindString(0, confId)
      bindString(1, userId)
    }
    notifyQueries(-289373071) { emit ->
      emit("MeetingsMemberEntity")
    }
  }
  /**
    ── Restriction Queries ──
    */
  fun setVideoRestricted(
    confId: String,
    userId: String,
    enableVideoRestricted: Boolean,
  ) {
    // Sets the video restriction on one member's 'user' row. setVideoRestrictedFor and
    // setVideoRestrictedExcept set it on a list of users or on everyone outside that list.
    driver.execute(-499408722, """
      |UPDATE MeetingsMemberEntity
      |SET enableVideoRestricted = ?
      |WHERE confId = ?
      |AND userId = ?
      |AND viewType = 'user'
      """.trimMargin(), 3) {
      bindBoolean(0, enableVideoRestricted)
      bindString(1, confId)
      bindString(2, userId)
    }
    notifyQueries(-499408722) { emit ->
      emit("MeetingsMemberEntity")
    }
  }

  /**
   * The flag takes index 0 and confId index 1, so the excluded ids start at index 2. Two excluded
   * ids bind to indexes 2 and 3, out of 4 arguments. An empty list sets ringing on every 'user'
   * row of the conference.
   */
  fun setRingingExcept(
    ringing: Boolean,
    confId: String,
    excludedUserIds: List<String>,
  ) {
    val exceptUserIdsIndexes = createArguments(count = excludedUserIds.size)
    driver.execute(null, """
    |UPDATE MeetingsMemberEntity
    |SET ringing = ?
    |WHERE confId = ?
    |AND userId NOT IN $exceptUserIdsIndexes
    |AND viewType = 'user'
    """.trimMargin(), 2 + excludedUserIds.size) {
      bindBoolean(0, ringing)
      bindString(1, confId)
      excludedUserIds.forEachIndexed { index, userId ->
          bindString(index + 2, userId)
      }
    }
    notifyQueries(1898893656) { emit ->
      emit("MeetingsMemberEntity")
    }
  }

  fun setAudioRestricted(
    confId: String,
    userId: String,
    enableAudioRestricted: Boolean,
  ) {
    // Sets the audio restriction on one member's 'user' row; setAudioRestrictedExcept sets it on
    // everyone outside a list.
    driver.execute(-947056119, """
      |UPDATE MeetingsMemberEntity
      |SET enableAudioRestricted = ?
      |WHERE confId = ?
      |AND userId = ?
      |AND viewType = 'user'
      """.trimMargin(), 3) {
      bindBoolean(0, enableAudioRestricted)
      bindString(1, confId)
      bindString(2, userId)
    }
    notifyQueries(-947056119) { emit ->
      emit("MeetingsMemberEntity")
    }
  }

  /**
   * Uses the same index layout as setRingingExcept, but the list picks the rows to change instead
   * of the rows to skip. An empty list gives IN (), which matches no row.
   */
  fun setVideoRestrictedFor(
    enableVideoRestricted: Boolean,
    confId: String,
    userIds: List<String>,
  ) {
    val userIdsIndexes = createArguments(count = userIds.size)
    driver.execute(null, """
    |UPDATE MeetingsMemberEntity
    |SET enableVideoRestricted = ?
    |WHERE confId = ?
    |AND userId IN $userIdsIndexes
    |AND viewType = 'user'
    """.trimMargin(), 2 + userIds.size) {
      bindBoolean(0, enableVideoRestricted)
      bindString(1, confId)
      userIds.forEachIndexed { index, userId ->
          bindString(index + 2, userId)
      }
    }
    notifyQueries(2130910430) { emit ->
      emit("MeetingsMemberEntity")
    }
  }

  /**
   * Although the parameter is named userIds, it works as an exclusion list: only rows NOT IN it
   * change, and an empty list changes every 'user' row of the conference.
   */
  fun setVideoRestrictedExcept(
    enableVideoRestricted: Boolean,
    confId: String,
    userIds: List<String>,
  ) {
    val userIdsIndexes = createArguments(count = userIds.size)
    driver.execute(null, """
    |UPDATE MeetingsMemberEntity
    |SET enableVideoRestricted = ?
    |WHERE confId = ?
    |AND userId NOT IN $userIdsIndexes
    |AND viewType = 'user'
    """.trimMargin(), 2 + userIds.size) {
      bindBoolean(0, enableVideoRestricted)
      bindString(1, confId)
      userIds.forEachIndexed { index, userId ->
          bindString(index + 2, userId)
      }
    }
    notifyQueries(1019027856) { emit ->
      emit("MeetingsMemberEntity")
    }
  }
  /**
    ── Bulk Operations ──
    */
  fun clearAll() {
    // Deletes the rows of all conferences and all view types, while delete keeps to one confId.
    driver.execute(-1718842435, """DELETE FROM MeetingsMemberEntity""", 0)
    notifyQueries(-1718842435) { emit ->
      emit("MeetingsMemberEntity")
    }
  }
  /** Removes every member row of one conference. */
  internal fun delete(confId: String) {
    // Rows of every view type are removed, not only 'user' rows.
    driver.execute(null, """DELETE FROM MeetingsMemberEntity WHERE confId = ?""", 1) {
      bindString(0, confId)
    }
    notifyQueries(-1718842436) { emit ->
      emit("MeetingsMemberEntity")
    }
  }
  /**
    ── Insert & Delete ──
    */
  fun deleteMember(
    confId: String,
    userId: String,
    viewType: ViewType,
  ) {
    // Removes only the row of the given view type, so the member's rows of other view types stay.
    // The view type is encoded by viewTypeAdapter so that it matches the stored text.
    driver.execute(871679612, """DELETE FROM MeetingsMemberEntity WHERE confId = ? AND userId = ? AND viewType = ?""", 3) {
      bindString(0, confId)
      bindString(1, userId)
      bindString(2, meetingsMemberEntityAdapter.viewTypeAdapter.encode(viewType))
    }
    notifyQueries(871679612) { emit ->
      emit("MeetingsMemberEntity")
    }
  }

  /**
   * Adds a member unless the insert hits a uniqueness conflict. In that case the existing row
   * stays as it was and nothing is added, but listeners are still notified. The caller does not
   * choose ringing, audioWeight, stagePosition, gridPageNumber or pinnedSeq; they start at false,
   * 0, 9999, null and null.
   */
  fun insertMemberIgnore(
    confId: String,
    userId: String,
    name: String?,
    viewType: ViewType,
    memberType: MemberType,
    role: MemberRole,
    audioEnabled: Boolean,
    enableAudioRestricted: Boolean,
    enableVideoRestricted: Boolean,
    videoEnabled: Boolean,
    speaking: Boolean,
    addedTime: Long,
    stageStreamId: String?,
    gridStreamId: String?,
    firstJoinedTime: Long?,
    joinedTime: Long?,
  ) {
    driver.execute(1823838105, """
      |INSERT OR IGNORE INTO MeetingsMemberEntity(
      |    pkId,
      |    confId,
      |    userId,
      |    name,
      |    viewType,
      |    memberType,
      |    role,
      |    audioEnabled,
      |    enableAudioRestricted,
      |    enableVideoRestricted,
      |    videoEnabled,
      |    speaking,
      |    ringing,
      |    addedTime,
      |    audioWeight,
      |    stagePosition,
      |    stageStreamId,
      |    gridStreamId,
      |    gridPageNumber,
      |    firstJoinedTime,
      |    joinedTime,
      |    pinnedSeq
      |) VALUES (?, ?,  ?, ?, ?,?, ?, ?,?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
      """.trimMargin(), 22) {
      // pkId is bound as null; the caller supplies no key.
      bindLong(0, null)
      bindString(1, confId)
      bindString(2, userId)
      bindString(3, name)
      bindString(4, meetingsMemberEntityAdapter.viewTypeAdapter.encode(viewType))
      bindString(5, meetingsMemberEntityAdapter.memberTypeAdapter.encode(memberType))
      bindString(6, meetingsMemberEntityAdapter.roleAdapter.encode(role))
      bindBoolean(7, audioEnabled)
      bindBoolean(8, enableAudioRestricted)
      bindBoolean(9, enableVideoRestricted)
      bindBoolean(10, videoEnabled)
      bindBoolean(11, speaking)
      bindBoolean(12, false)
      bindLong(13, addedTime)
      bindLong(14, 0L)
      bindLong(15, 9999L)
      bindString(16, stageStreamId)
      bindString(17, gridStreamId)
      bindLong(18, null)
      bindLong(19, firstJoinedTime)
      bindLong(20, joinedTime)
      bindLong(21, null)
    }
    notifyQueries(1823838105) { emit ->
      emit("MeetingsMemberEntity")
    }
  }

  /**
   * On a uniqueness conflict, SQLite deletes the old row and inserts this one, so every column
   * takes the given values. ringing is still forced to false, even if the old row was ringing.
   */
  fun insertOrReplaceMember(
    confId: String,
    userId: String,
    name: String?,
    viewType: ViewType,
    memberType: MemberType,
    role: MemberRole,
    audioEnabled: Boolean,
    enableAudioRestricted: Boolean,
    enableVideoRestricted: Boolean,
    videoEnabled: Boolean,
    speaking: Boolean,
    addedTime: Long,
    audioWeight: Long,
    stagePosition: Long,
    stageStreamId: String?,
    gridStreamId: String?,
    gridPageNumber: Long?,
    firstJoinedTime: Long?,
    joinedTime: Long?,
    pinnedSeq: Long?,
  ) {
    driver.execute(1513057675, """
      |INSERT OR REPLACE INTO MeetingsMemberEntity(
      |    pkId,
      |    confId,
      |    userId,
      |    name,
      |    viewType,
      |    memberType,
      |    role,
      |    audioEnabled,
      |    enableAudioRestricted,
      |    enableVideoRestricted,
      |    videoEnabled,
      |    speaking,
      |    ringing,
      |    addedTime,
      |    audioWeight,
      |    stagePosition,
      |    stageStreamId,
      |    gridStreamId,
      |    gridPageNumber,
      |    firstJoinedTime,
      |    joinedTime,
      |    pinnedSeq
      |) VALUES (?,  ?, ?, ?,?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
      """.trimMargin(), 22) {
      bindLong(0, null)
      bindString(1, confId)
      bindString(2, userId)
      bindString(3, name)
      bindString(4, meetingsMemberEntityAdapter.viewTypeAdapter.encode(viewType))
      bindString(5, meetingsMemberEntityAdapter.memberTypeAdapter.encode(memberType))
      bindString(6, meetingsMemberEntityAdapter.roleAdapter.encode(role))
      bindBoolean(7, audioEnabled)
      bindBoolean(8, enableAudioRestricted)
      bindBoolean(9, enableVideoRestricted)
      bindBoolean(10, videoEnabled)
      bindBoolean(11, speaking)
      bindBoolean(12, false)
      bindLong(13, addedTime)
      bindLong(14, audioWeight)
      bindLong(15, stagePosition)
      bindString(16, stageStreamId)
      bindString(17, gridStreamId)
      bindLong(18, gridPageNumber)
      bindLong(19, firstJoinedTime)
      bindLong(20, joinedTime)
      bindLong(21, pinnedSeq)
    }
    notifyQueries(1513057675) { emit ->
      emit("MeetingsMemberEntity")
    }
  }
  /**
    ── Grid Updates ──
    */
  fun clearGridPositionsExcept(confId: String, excludedUserIds: Collection<String>) {
    // Sets both grid columns to null on every 'user' row not listed. The Collection is bound in
    // its iteration order, which doesn't matter for NOT IN. An empty collection clears the grid
    // place of all 'user' rows in the conference.
    val exceptUserIdsIndexes = createArguments(count = excludedUserIds.size)
    driver.execute(null, """
    |UPDATE MeetingsMemberEntity
    |SET gridPageNumber = NULL, gridStreamId = NULL
    |WHERE confId = ?
    |AND viewType = 'user'
    |AND userId NOT IN $exceptUserIdsIndexes
    """.trimMargin(), 1 + excludedUserIds.size) {
      bindString(0, confId)
      excludedUserIds.forEachIndexed { index, userId ->
          bindString(index + 1, userId)
      }
    }
    notifyQueries(-647941940) { emit ->
      emit("MeetingsMemberEntity")
    }
  }

  fun setVideoEnabled(
    confId: String,
    userId: String,
    videoEnabled: Boolean,
  ) {
    // Like setAudioEnabled, this touches only the member's 'user' row.
    driver.execute(1555534574, """
      |UPDATE MeetingsMemberEntity
      |SET videoEnabled = ?
      |WHERE confId = ?
      |AND userId = ?
      |AND viewType = 'user'
      """.trimMargin(), 3) {
      bindBoolean(0, videoEnabled)
      bindString(1, confId)
      bindString(2, userId)
    }
    notifyQueries(1555534574) { emit ->
      emit("MeetingsMemberEntity")
    }
  }

  fun setAudioRestrictedExcept(
    enableAudioRestricted: Boolean,
    confId: String,
    excludedUserIds: List<String>,
  ) {
    // Arguments bind as the flag at 0, confId at 1 and the excluded ids from 2. With no ids
    // excluded, every 'user' row of the conference changes.
    val exceptUserIdsIndexes = createArguments(count = excludedUserIds.size)
    driver.execute(null, """
    |UPDATE MeetingsMemberEntity
    |SET enableAudioRestricted = ?
    |WHERE confId = ?
    |AND viewType = 'user'
    |AND userId NOT IN $exceptUserIdsIndexes
    """.trimMargin(), 2 + excludedUserIds.size) {
      bindBoolean(0, enableAudioRestricted)
      bindString(1, confId)
      excludedUserIds.forEachIndexed { index, userId ->
          bindString(index + 2, userId)
      }
    }
    notifyQueries(-1277958271) { emit ->
      emit("MeetingsMemberEntity")
    }
  }

  fun setGridPosition(
    gridPageNumber: Long?,
    gridStreamId: String?,
    confId: String,
    userId: String,
  ) {
    // Both values may be null, which clears one member's grid place the way
    // clearGridPositionsExcept does for many.
    driver.execute(-584916298, """
      |UPDATE MeetingsMemberEntity
      |SET gridPageNumber = ?, gridStreamId = ?
      |WHERE confId = ?
      |AND userId = ?
      |AND viewType = 'user'
      """.trimMargin(), 4) {
      bindLong(0, gridPageNumber)
      bindString(1, gridStreamId)
      bindString(2, confId)
      bindString(3, userId)
    }
    notifyQueries(-584916298) { emit ->
      emit("MeetingsMemberEntity")
    }
  }
  /**
    ── Role Updates ──
    */
  fun setRole(
    confId: String,
    userId: String,
    role: MemberRole,
  ) {
    // Writes any role, including CALL_PRIMARY_ADMIN or NONE, without the role guards that the
    // promote and demote methods apply.
    driver.execute(1852430183, """
      |UPDATE MeetingsMemberEntity
      |SET role = ?
      |WHERE confId = ?
      |AND viewType = 'user'
      |AND userId = ?
      """.trimMargin(), 3) {
      bindString(0, meetingsMemberEntityAdapter.roleAdapter.encode(role))
      bindString(1, confId)
      bindString(2, userId)
    }
    notifyQueries(1852430183) { emit ->
      emit("MeetingsMemberEntity")
    }
  }

  fun setMemberType(
    memberType: MemberType,
    confId: String,
    userId: String,
  ) {
    // Only the 'user' row changes; rows of other view types keep their memberType.
    driver.execute(1852499499, """
      |UPDATE MeetingsMemberEntity
      |SET memberType = ?
      |WHERE confId = ?
      |AND userId = ?
      |AND viewType = 'user'
      """.trimMargin(), 3) {
      bindString(0, meetingsMemberEntityAdapter.memberTypeAdapter.encode(memberType))
      bindString(1, confId)
      bindString(2, userId)
    }
    notifyQueries(1852499499) { emit ->
      emit("MeetingsMemberEntity")
    }
  }

  fun updateRoleAndJoinTimes(
    memberType: MemberType,
    role: MemberRole,
    enableVideoRestricted: Boolean,
    firstJoinedTime: Long?,
    joinedTime: Long?,
    confId: String,
    userId: String,
  ) {
    // The seven placeholders are, in order, memberType, role, enableVideoRestricted,
    // firstJoinedTime, joinedTime, confId and userId. The values are passed to
    // BindMemberFieldsStatement in that same order.
    driver.execute(1770404545, """
      |UPDATE MeetingsMemberEntity
      |SET memberType = ?, role = ?, enableVideoRestricted = ?, firstJoinedTime = ?, joinedTime = ?
      |WHERE confId = ?
      |AND userId = ?
      |AND viewType = 'user'
      """.trimMargin(), 7, BindMemberFieldsStatement(this, memberType, role, enableVideoRestricted,
        firstJoinedTime, joinedTime, confId, userId))
    notifyQueries(1770404545) { emit ->
      emit("MeetingsMemberEntity")
    }
  }

  fun updateMemberFlags(
    memberType: MemberType,
    audioEnabled: Boolean,
    enableAudioRestricted: Boolean,
    enableVideoRestricted: Boolean,
    videoEnabled: Boolean,
    role: MemberRole,
    firstJoinedTime: Long?,
    joinedTime: Long?,
    confId: String,
    userId: String,
  ) {
    // A null firstJoinedTime or joinedTime writes NULL instead of keeping the old value. This
    // update, like the others in this group, overwrites every column it lists.
    driver.execute(1604250113, """
      |UPDATE MeetingsMemberEntity
      |SET memberType = ?, audioEnabled = ?, enableAudioRestricted = ?,
      |enableVideoRestricted = ?, videoEnabled = ?, role = ?, firstJoinedTime = ?, joinedTime = ?
      |WHERE confId = ?
      |AND userId = ?
      |AND viewType = 'user'
      """.trimMargin(), 10) {
      bindString(0, meetingsMemberEntityAdapter.memberTypeAdapter.encode(memberType))
      bindBoolean(1, audioEnabled)
      bindBoolean(2, enableAudioRestricted)
      bindBoolean(3, enableVideoRestricted)
      bindBoolean(4, videoEnabled)
      bindString(5, meetingsMemberEntityAdapter.roleAdapter.encode(role))
      bindLong(6, firstJoinedTime)
      bindLong(7, joinedTime)
      bindString(8, confId)
      bindString(9, userId)
    }
    notifyQueries(1604250113) { emit ->
      emit("MeetingsMemberEntity")
    }
  }

  fun setMemberTypeAndName(
    memberType: MemberType,
    name: String?,
    confId: String,
    userId: String,
  ) {
    // A null name writes NULL into the row.
    driver.execute(317727817, """
      |UPDATE MeetingsMemberEntity
      |SET memberType = ?, name = ?
      |WHERE confId = ?
      |AND userId = ?
      |AND viewType = 'user'
      """.trimMargin(), 4) {
      bindString(0, meetingsMemberEntityAdapter.memberTypeAdapter.encode(memberType))
      bindString(1, name)
      bindString(2, confId)
      bindString(3, userId)
    }
    notifyQueries(317727817) { emit ->
      emit("MeetingsMemberEntity")
    }
  }

  fun updateNameAndRole(
    memberType: MemberType,
    name: String?,
    role: MemberRole,
    enableVideoRestricted: Boolean,
    firstJoinedTime: Long?,
    joinedTime: Long?,
    confId: String,
    userId: String,
  ) {
    // Covers the same columns as updateRoleAndJoinTimes plus name, bound inline. There are 8
    // arguments, with confId at 6 and userId at 7.
    driver.execute(-88483028, """
      |UPDATE MeetingsMemberEntity
      |SET memberType = ?, name = ?, role = ?, enableVideoRestricted = ?, firstJoinedTime = ?, joinedTime = ?
      |WHERE confId = ?
      |AND userId = ?
      |AND viewType = 'user'
      """.trimMargin(), 8) {
      bindString(0, meetingsMemberEntityAdapter.memberTypeAdapter.encode(memberType))
      bindString(1, name)
      bindString(2, meetingsMemberEntityAdapter.roleAdapter.encode(role))
      bindBoolean(3, enableVideoRestricted)
      bindLong(4, firstJoinedTime)
      bindLong(5, joinedTime)
      bindString(6, confId)
      bindString(7, userId)
    }
    notifyQueries(-88483028) { emit ->
      emit("MeetingsMemberEntity")
    }
  }
  /**
    ── Rich Update Queries ──
    */
  fun updateMemberDetails(
    name: String?,
    memberType: MemberType,
    audioEnabled: Boolean,
    enableAudioRestricted: Boolean,
    enableVideoRestricted: Boolean,
    videoEnabled: Boolean,
    role: MemberRole,
    firstJoinedTime: Long?,
    joinedTime: Long?,
    confId: String,
    userId: String,
  ) {
    // The widest update: the columns of updateMemberFlags plus name, for 11 arguments. Columns it
    // does not list, such as ringing, audioWeight, the stage and grid fields and pinnedSeq, keep
    // their values, unlike with insertOrReplaceMember.
    driver.execute(-2798036, """
      |UPDATE MeetingsMemberEntity
      |SET name = ?, memberType = ?, audioEnabled = ?, enableAudioRestricted = ?,
      |enableVideoRestricted = ?, videoEnabled = ?, role = ?, firstJoinedTime = ?, joinedTime = ?
      |WHERE confId = ?
      |AND userId = ?
      |AND viewType = 'user'
      """.trimMargin(), 11) {
      bindString(0, name)
      bindString(1, meetingsMemberEntityAdapter.memberTypeAdapter.encode(memberType))
      bindBoolean(2, audioEnabled)
      bindBoolean(3, enableAudioRestricted)
      bindBoolean(4, enableVideoRestricted)
      bindBoolean(5, videoEnabled)
      bindString(6, meetingsMemberEntityAdapter.roleAdapter.encode(role))
      bindLong(7, firstJoinedTime)
      bindLong(8, joinedTime)
      bindString(9, confId)
      bindString(10, userId)
    }
    notifyQueries(-2798036) { emit ->
      emit("MeetingsMemberEntity")
    }
  }

  fun setStreamIds(
    streamId: String?,
    confId: String,
    userId: String,
  ) {
    // Only the member's screen_share row changes, and the one streamId goes into both
    // stageStreamId and gridStreamId. The 'user' row keeps its own stream ids.
    driver.execute(1356272983, """
      |UPDATE MeetingsMemberEntity
      |SET stageStreamId = ?, gridStreamId = ?
      |WHERE confId = ?
      |AND userId = ?
      |AND viewType = 'screen_share'
      """.trimMargin(), 4) {
      bindString(0, streamId)
      bindString(1, streamId)
      bindString(2, confId)
      bindString(3, userId)
    }
    notifyQueries(1356272983) { emit ->
      emit("MeetingsMemberEntity")
    }
  }

  fun setStagePosition(
    stagePosition: Long,
    stageStreamId: String?,
    confId: String,
    userId: String,
  ) {
    // Sets one member's stage position and stream together. resetStagePositionExcept writes 9999
    // back but leaves the stream id.
    driver.execute(1910912954, """
      |UPDATE MeetingsMemberEntity
      |SET stagePosition = ?, stageStreamId = ?
      |WHERE confId = ?
      |AND userId = ?
      |AND viewType = 'user'
      """.trimMargin(), 4) {
      bindLong(0, stagePosition)
      bindString(1, stageStreamId)
      bindString(2, confId)
      bindString(3, userId)
    }
    notifyQueries(1910912954) { emit ->
      emit("MeetingsMemberEntity")
    }
  }

  /**
   * Every row of the member takes the view type; when the member has a row of that view type
   * already, the other row replaces it.
   */
  fun updateViewType(confId: String, userId: String, viewType: ViewType) {
    driver.execute(null, """
      |UPDATE OR REPLACE MeetingsMemberEntity
      |SET viewType = ?
      |WHERE confId = ?
      |AND userId = ?
      """.trimMargin(), 3) {
      // No viewType filter applies, so every row of the member in the conference is rewritten.
      bindString(0, meetingsMemberEntityAdapter.viewTypeAdapter.encode(viewType))
      bindString(1, confId)
      bindString(2, userId)
    }
    notifyQueries(1852499500) { emit ->
      emit("MeetingsMemberEntity")
    }
  }

  fun clearRinging(confId: String) {
    // The ringing = 1 test relies on bindBoolean having stored true as 1. Rows already at 0 are
    // not rewritten.
    driver.execute(-866777606, """
      |UPDATE MeetingsMemberEntity
      |SET ringing = 0
      |WHERE confId = ?
      |AND ringing = 1
      |AND viewType = 'user'
      """.trimMargin(), 1) {
      bindString(0, confId)
    }
    notifyQueries(-866777606) { emit ->
      emit("MeetingsMemberEntity")
    }
  }
}
