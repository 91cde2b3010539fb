/*
 * Defines the SQLite schema for meeting member data, both for a fresh database and for upgrading
 * an older one. A fresh database gets the final shape at once from create, while migrate walks old
 * databases forward through applyChanges one version step at a time. The two paths are kept apart,
 * so a table or column change has to be written in both: in create's statements and as a new
 * guarded step in applyChanges, along with a higher version. Callbacks given to migrate run
 * between steps, right after the step that brings the database to their afterVersion plus one.
 */
package com.zoho

import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

object DatabaseSchema : SqlSchema<QueryResult.Value<Unit>> {
  /**
   * Current schema version; migrate's newVersion normally equals this, and each step in
   * applyChanges moves the schema up by one version, up to 9.
   */
  override val version: Long
    get() = 9

  /**
   * Builds the version-9 shape directly without running any migration step: seven tables and six
   * unique indexes, with no index on MeetingsMemberRingLogEntity.
   */
  override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
    driver.execute(null, """
        |CREATE TABLE IF NOT EXISTS GlobalPinMemberEntity(
        |    pkId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
        |    confId TEXT NOT NULL,
        |    userId TEXT NOT NULL,
        |    addedTime INTEGER NOT NULL
        |)
        """.trimMargin(), 0)
    // Same columns as the version-4 rebuild in applyChanges, plus the three join/pin columns added
    // at the 6-to-7 step and enableVideoRestricted added at the 8-to-9 step.
    driver.execute(null, """
        |CREATE TABLE IF NOT EXISTS MeetingsMemberEntity(
        |    pkId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
        |    confId TEXT NOT NULL,
        |    userId TEXT NOT NULL,
        |    name TEXT,
        |    viewType TEXT NOT NULL DEFAULT 'user',
        |    memberType TEXT NOT NULL DEFAULT 'silent',
        |    role TEXT NOT NULL DEFAULT 'NONE',
        |    audioEnabled INTEGER NOT NULL DEFAULT 1,
        |    enableAudioRestricted INTEGER NOT NULL DEFAULT 0,
        |    enableVideoRestricted INTEGER NOT NULL DEFAULT 0,
        |    videoEnabled INTEGER NOT NULL DEFAULT 1,
        |    speaking INTEGER NOT NULL DEFAULT 0,
        |    ringing INTEGER NOT NULL DEFAULT 0,
        |    addedTime INTEGER NOT NULL,
        |    audioWeight INTEGER NOT NULL DEFAULT 0,
        |    stagePosition INTEGER NOT NULL DEFAULT 9999,
        |    stageStreamId TEXT,
        |    gridStreamId TEXT,
        |    gridPageNumber INTEGER,
        |    firstJoinedTime INTEGER,
        |    joinedTime INTEGER,
        |    pinnedSeq INTEGER
        |)
        """.trimMargin(), 0)
    driver.execute(null, """
        |CREATE TABLE IF NOT EXISTS MeetingsMemberRingLogEntity (
        |    pkId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
        |    confId TEXT NOT NULL,
        |    userId TEXT NOT NULL,
        |    ringing INTEGER NOT NULL DEFAULT 0,
        |    messageTime INTEGER NOT NULL
        |)
        """.trimMargin(), 0)
    driver.execute(null, """
        |CREATE TABLE ShareRequestMemberEntity (
        |    pkId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
        |    confId TEXT NOT NULL,
        |    userId TEXT NOT NULL,
        |    requestType TEXT NOT NULL DEFAULT 'none',
        |    addedTime INTEGER NOT NULL
        |)
        """.trimMargin(), 0)
    driver.execute(null, """
        |CREATE TABLE IF NOT EXISTS SpeakRequestMemberEntity (
        |    pkId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
        |    confId TEXT NOT NULL,
        |    userId TEXT NOT NULL,
        |    addedTime INTEGER NOT NULL
        |)
        """.trimMargin(), 0)
    driver.execute(null, """
        |CREATE TABLE IF NOT EXISTS SpotLightMemberEntity(
        |    pkId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
        |    confId TEXT NOT NULL,
        |    userId TEXT NOT NULL,
        |    addedTime INTEGER NOT NULL
        |)
        """.trimMargin(), 0)
    driver.execute(null, """
        |CREATE TABLE IF NOT EXISTS WaitingRequestMemberEntity (
        |    pkId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
        |    confId TEXT NOT NULL,
        |    userId TEXT NOT NULL,
        |    requestType TEXT NOT NULL DEFAULT 'none',
        |    addedTime INTEGER NOT NULL
        |)
        """.trimMargin(), 0)
    // Each unique index rejects a second row for the same key, so inserts of an existing confId
    // and userId pair fail unless the insert statement handles the conflict. ShareRequest adds
    // requestType to its key and MeetingsMember adds viewType, so one user can hold one row per
    // type or view.
    driver.execute(null, "CREATE UNIQUE INDEX IF NOT EXISTS IndexGlobalPinConfIdUserId ON GlobalPinMemberEntity (confId, userId)", 0)
    driver.execute(null, "CREATE UNIQUE INDEX IF NOT EXISTS IndexParticipantConfIdUserIdViewType ON MeetingsMemberEntity (confId, userId, viewType)", 0)
    driver.execute(null, "CREATE UNIQUE INDEX IF NOT EXISTS IndexShareRequestConfIdUserIdType ON ShareRequestMemberEntity (confId, userId, requestType)", 0)
    driver.execute(null, "CREATE UNIQUE INDEX IF NOT EXISTS IndexSpeakRequestConfIdUserId ON SpeakRequestMemberEntity (confId, userId)", 0)
    driver.execute(null, "CREATE UNIQUE INDEX IF NOT EXISTS IndexSpotlightConfIdUserId ON SpotLightMemberEntity (confId, userId)", 0)
    driver.execute(null, "CREATE UNIQUE INDEX IF NOT EXISTS IndexWaitingRequestConfIdUserId ON WaitingRequestMemberEntity (confId, userId)", 0)
    return QueryResult.Unit
  }

  override fun migrate(
    driver: SqlDriver,
    oldVersion: Long,
    newVersion: Long,
    vararg callbacks: AfterVersion,
  ): QueryResult.Value<Unit> {
    var lastVersion = oldVersion
    // Keeps only callbacks whose afterVersion lies in [oldVersion, newVersion) and sorts them in
    // ascending order. For example, with oldVersion 5, newVersion 9 and callbacks at 4, 6 and 8,
    // the callback at 4 is dropped. applyChanges(5, 7) runs steps 5 and 6, then callback 6 runs.
    // applyChanges(7, 9) runs steps 7 and 8, then callback 8 runs, and lastVersion ends at 9.
    val steps = callbacks.filter { newVersion > it.afterVersion && it.afterVersion >= oldVersion }
        .sortedWith(Comparator<AfterVersion> { a, b -> a.afterVersion.compareTo(b.afterVersion) })
    // Apply the schema changes up to each callback's version, then run that callback
    for (callback in steps) {
      applyChanges(driver, lastVersion, callback.afterVersion + 1)
      callback.block(driver)
      lastVersion = callback.afterVersion + 1
    }
    // Covers the steps after the last callback, or every step when no callback matched; when a
    // callback at newVersion minus one already ran, nothing is left to apply.
    if (lastVersion < newVersion) {
      applyChanges(driver, lastVersion, newVersion)
    }
    return QueryResult.Unit
  }

  /**
   * Each guard "oldVersion <= k && newVersion > k" is the step from version k to k+1, and the
   * blocks run in ascending k. A range such as (2, 5) therefore runs steps 2, 3 and 4 in order,
   * and equal versions run nothing.
   */
  @JvmStatic
  fun applyChanges(
    driver: SqlDriver,
    oldVersion: Long,
    newVersion: Long,
  ) {
    // Step 2 to 3 replaces RequestsEntity with RequestMemberEntity and adds SpotLightMemberEntity;
    // IF EXISTS keeps the drop from failing when the old table is absent.
    if (oldVersion <= 2 && newVersion > 2) {
      driver.execute(null, "DROP TABLE IF EXISTS RequestsEntity", 0)
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS RequestMemberEntity(
          |    pkId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
          |    confId TEXT NOT NULL,
          |    userId TEXT NOT NULL,
          |    requestType TEXT NOT NULL DEFAULT 'none',
          |    addedTime INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null, "CREATE UNIQUE INDEX IF NOT EXISTS IndexRequestConfIdUserIdRequestType ON RequestMemberEntity (confId, userId, requestType)", 0)
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS SpotLightMemberEntity(
          |    pkId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
          |    confId TEXT NOT NULL,
          |    userId TEXT NOT NULL,
          |    addedTime INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null, "CREATE UNIQUE INDEX IF NOT EXISTS IndexSpotlightConfIdUserId ON SpotLightMemberEntity (confId, userId)", 0)
    }
    if (oldVersion <= 3 && newVersion > 3) {
      // Step 3 to 4 drops and recreates MeetingsMemberEntity, so all member rows stored before
      // this step are lost. The later ALTER TABLE steps depend on this table existing.
      driver.execute(null, "DROP TABLE IF EXISTS MeetingsMemberEntity", 0)
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS MeetingsMemberEntity(
          |    pkId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
          |    confId TEXT NOT NULL,
          |    userId TEXT NOT NULL,
          |    name TEXT,
          |    viewType TEXT NOT NULL DEFAULT 'user',
          |    memberType TEXT NOT NULL DEFAULT 'silent',
          |    role TEXT NOT NULL DEFAULT 'NONE',
          |    audioEnabled INTEGER NOT NULL DEFAULT 1,
          |    enableAudioRestricted INTEGER NOT NULL DEFAULT 0,
          |    videoEnabled INTEGER NOT NULL DEFAULT 1,
          |    speaking INTEGER NOT NULL DEFAULT 0,
          |    ringing INTEGER NOT NULL DEFAULT 0,
          |    addedTime INTEGER NOT NULL,
          |    audioWeight INTEGER NOT NULL DEFAULT 0,
          |    stagePosition INTEGER NOT NULL DEFAULT 9999,
          |    stageStreamId TEXT,
          |    gridStreamId TEXT,
          |    gridPageNumber INTEGER
          |)
          """.trimMargin(), 0)
      driver.execute(null, "CREATE UNIQUE INDEX IF NOT EXISTS IndexParticipantConfIdUserIdViewType ON MeetingsMemberEntity (confId, userId, viewType)", 0)
    }
    // Step 4 to 5 only adds the ring log table; no index is created for it here or in create.
    if (oldVersion <= 4 && newVersion > 4) {
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS MeetingsMemberRingLogEntity (
          |    pkId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
          |    confId TEXT NOT NULL,
          |    userId TEXT NOT NULL,
          |    ringing INTEGER NOT NULL DEFAULT 0,
          |    messageTime INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
    }
    // Step 5 to 6 drops RequestMemberEntity with its rows and splits it into a waiting-request
    // table and a speak-request table, both still carrying requestType.
    if (oldVersion <= 5 && newVersion > 5) {
      driver.execute(null, "DROP TABLE IF EXISTS RequestMemberEntity", 0)
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS WaitingRequestMemberEntity (
          |    pkId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
          |    confId TEXT NOT NULL,
          |    userId TEXT NOT NULL,
          |    requestType TEXT NOT NULL DEFAULT 'none',
          |    addedTime INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null, "CREATE UNIQUE INDEX IF NOT EXISTS IndexWaitingRequestConfIdUserId ON WaitingRequestMemberEntity (confId, userId)", 0)
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS SpeakRequestMemberEntity (
          |    pkId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
          |    confId TEXT NOT NULL,
          |    userId TEXT NOT NULL,
          |    requestType TEXT NOT NULL DEFAULT 'none',
          |    addedTime INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null, "CREATE UNIQUE INDEX IF NOT EXISTS IndexSpeakRequestConfIdUserId ON SpeakRequestMemberEntity (confId, userId)", 0)
    }
    if (oldVersion <= 6 && newVersion > 6) {
      // Step 6 to 7 adds nullable columns, so existing member rows read NULL for them until
      // written.
      driver.execute(null, "ALTER TABLE MeetingsMemberEntity ADD COLUMN firstJoinedTime INTEGER", 0)
      driver.execute(null, "ALTER TABLE MeetingsMemberEntity ADD COLUMN joinedTime INTEGER", 0)
      driver.execute(null, "ALTER TABLE MeetingsMemberEntity ADD COLUMN pinnedSeq INTEGER", 0)
    }
    if (oldVersion <= 7 && newVersion > 7) {
      // Step 7 to 8 rebuilds SpeakRequestMemberEntity without requestType, discarding its rows,
      // and adds the share-request table.
      driver.execute(null, "DROP TABLE IF EXISTS SpeakRequestMemberEntity", 0)
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS SpeakRequestMemberEntity (
          |    pkId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
          |    confId TEXT NOT NULL,
          |    userId TEXT NOT NULL,
          |    addedTime INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      // No IF NOT EXISTS here, so this statement raises an error if ShareRequestMemberEntity
      // already exists when step 7 runs.
      driver.execute(null, """
          |CREATE TABLE ShareRequestMemberEntity (
          |    pkId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
          |    confId TEXT NOT NULL,
          |    userId TEXT NOT NULL,
          |    requestType TEXT NOT NULL DEFAULT 'none',
          |    addedTime INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null, "CREATE UNIQUE INDEX IF NOT EXISTS IndexShareRequestConfIdUserIdType ON ShareRequestMemberEntity (confId, userId, requestType)", 0)
    }
    if (oldVersion <= 8 && newVersion > 8) {
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS GlobalPinMemberEntity(
          |    pkId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
          |    confId TEXT NOT NULL,
          |    userId TEXT NOT NULL,
          |    addedTime INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null, "CREATE UNIQUE INDEX IF NOT EXISTS IndexGlobalPinConfIdUserId ON GlobalPinMemberEntity (confId, userId)", 0)
      // SQLite needs a default to add a NOT NULL column, so existing member rows get 0 for
      // enableVideoRestricted.
      driver.execute(null, "ALTER TABLE MeetingsMemberEntity ADD COLUMN enableVideoRestricted INTEGER NOT NULL DEFAULT 0", 0)
    }
  }
}
