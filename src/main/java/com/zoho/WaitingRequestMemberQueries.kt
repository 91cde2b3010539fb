package com.zoho

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.android.AndroidSqliteDriver

import com.zoho.rtcplatform.meetingsclient.domain.entities.RequestType

/**
 * After each write to WaitingRequestMemberEntity, listeners on that table are notified so queries
 * observing it re-run.
 */
class WaitingRequestMemberQueries(
  driver: AndroidSqliteDriver,
  val WaitingRequestMemberEntityAdapter: RequestTypeAdapters
) : TransacterImpl(driver) {
  companion object {
    /** The driver the given queries run on, for the query classes built outside this file. */
    fun driverOf(database: WaitingRequestMemberQueries): SqlDriver = database.driver
  }

  /** The ids of the users whose request to join the conference still waits, newest first. */
  fun waitingRequestUserIds(confId: String): Query<String> =
      WaitingRequestUserIdsQuery(this, confId) { cursor -> cursor.getString(0)!! }

  internal fun rejectAllWaiting(confId: String) {
    // Only rows still at 'waiting_room' change. Rows already approved or rejected keep their
    // state. The same integer identifies the statement for both execute and notifyQueries.
    driver.execute(-287445333,
        """UPDATE WaitingRequestMemberEntity SET requestType = 'rejected_waiting_room' WHERE confId = ? AND requestType = 'waiting_room'""",
        1) {
      bindString(0, confId)
    }
    notifyQueries(-287445333) { emit ->
      emit("WaitingRequestMemberEntity")
    }
  }

  internal fun approveAllWaiting(confId: String) {
    driver.execute(1506296036,
        """UPDATE WaitingRequestMemberEntity SET requestType = 'approved_waiting_room' WHERE confId = ? AND requestType = 'waiting_room'""",
        1) {
      bindString(0, confId)
    }
    notifyQueries(1506296036) { emit ->
      emit("WaitingRequestMemberEntity")
    }
  }

  /**
   * Unlike the bulk versions, this updates the row whatever its current requestType is.
   */
  internal fun rejectWaiting(confId: String, userId: String) {
    driver.execute(-1190490953,
        """UPDATE WaitingRequestMemberEntity SET requestType = 'rejected_waiting_room' WHERE confId = ? AND userId = ?""",
        2) {
      bindString(0, confId)
      bindString(1, userId)
    }
    notifyQueries(-1190490953) { emit ->
      emit("WaitingRequestMemberEntity")
    }
  }

  internal fun approveWaiting(confId: String, userId: String) {
    driver.execute(603250416,
        """UPDATE WaitingRequestMemberEntity SET requestType = 'approved_waiting_room' WHERE confId = ? AND userId = ?""",
        2) {
      bindString(0, confId)
      bindString(1, userId)
    }
    notifyQueries(603250416) { emit ->
      emit("WaitingRequestMemberEntity")
    }
  }

  /** One user's request to join approved, under the name the approver's write calls it by. */
  internal fun saveEntry(conferenceId: String, memberId: String) = approveWaiting(conferenceId, memberId)

  /** The key's (conference's) request to join of value_ (the user) rejected, as rejecting one request writes it. */
  internal fun putEntry(key: String, value_: String) = rejectWaiting(key, value_)

  internal fun rejectWaitingForUsers(confId: String, userIds: List<String>) {
    // Builds one placeholder per user. For example, 3 users give (?, ?, ?) and 1 + 3 = 4
    // parameters: confId at 0 and the users at 1 to 3. The identifier is null because the SQL text
    // changes with the list size.
    val userIdsIndexes = createArguments(count = userIds.size)
    driver.execute(null,
        """UPDATE WaitingRequestMemberEntity SET requestType = 'rejected_waiting_room' WHERE confId = ? AND userId IN $userIdsIndexes""",
        1 + userIds.size) {
      bindString(0, confId)
      userIds.forEachIndexed { index, userId ->
          bindString(index + 1, userId) }
    }
    notifyQueries(768841404) { emit ->
      emit("WaitingRequestMemberEntity")
    }
  }

  internal fun approveWaitingForUsers(confId: String, userIds: List<String>) {
    val userIdsIndexes = createArguments(count = userIds.size)
    driver.execute(null,
        """UPDATE WaitingRequestMemberEntity SET requestType = 'approved_waiting_room' WHERE confId = ? AND userId IN $userIdsIndexes""",
        1 + userIds.size) {
      bindString(0, confId)
      userIds.forEachIndexed { index, userId ->
          bindString(index + 1, userId) }
    }
    notifyQueries(-1732384523) { emit ->
      emit("WaitingRequestMemberEntity")
    }
  }

  internal fun deleteAll() {
    // Clears rows for every conference, not just one.
    driver.execute(1267723810, """DELETE FROM WaitingRequestMemberEntity""", 0)
    notifyQueries(1267723810) { emit ->
      emit("WaitingRequestMemberEntity")
    }
  }

  internal fun insert(
    confId: String,
    userId: String,
    requestType: RequestType,
    addedTime: Long
  ) {
    // pkId is left to AUTOINCREMENT; the unique index on (confId, userId) is what OR REPLACE
    // matches when the same pair is inserted twice. The binds may appear out of order because
    // each one names its index.
    driver.execute(580682044, """
    |INSERT OR REPLACE INTO WaitingRequestMemberEntity(
    |    pkId,
    |    confId,
    |    userId,
    |    requestType,
    |    addedTime
    |) VALUES (?, ?, ?, ?, ?)
    """.trimMargin(), 5) {
      bindString(1, confId)
      bindString(2, userId)
      // requestType is stored in the form produced by the adapter's encoding.
      bindString(3, WaitingRequestMemberEntityAdapter.requestTypeAdapter.encode(requestType))
      bindLong(4, addedTime)
      bindLong(0, null)
    }
    notifyQueries(580682044) { emit ->
      emit("WaitingRequestMemberEntity")
    }
  }

  internal fun deleteWaiting(confId: String, userId: String) {
    driver.execute(-122354226, """DELETE FROM WaitingRequestMemberEntity WHERE confId = ? AND userId = ?""", 2) {
      bindString(0, confId)
      bindString(1, userId)
    }
    notifyQueries(-122354226) { emit ->
      emit("WaitingRequestMemberEntity")
    }
  }

  /** Removes the waiting and answered requests of one conference. */
  internal fun removeConference(id: String) {
    driver.execute(null, """DELETE FROM WaitingRequestMemberEntity WHERE confId = ?""", 1) {
      bindString(0, id)
    }
    notifyQueries(1267723811) { emit ->
      emit("WaitingRequestMemberEntity")
    }
  }
}
