/*
 * Write statements on SpeakRequestMemberEntity that clear all rows, delete one user's request in a
 * conference, or insert or replace one request. Each statement runs on the driver and then
 * notifies that table's listeners, so observing queries run again.
 */
package com.zoho

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.android.AndroidSqliteDriver

public class SpeakRequestQueries(
  driver: AndroidSqliteDriver,
) : TransacterImpl(driver) {
  companion object {
    /** The driver the given queries run on, for the query classes built outside this file. */
    fun driverOf(database: SpeakRequestQueries): SqlDriver = database.driver
  }

  public fun clearAll() {
    // Deletes every row across all conferences, not just one, and listeners are notified
    // afterward.
    driver.execute(-1673465790, """DELETE FROM SpeakRequestMemberEntity""", 0)
    notifyQueries(-1673465790) { emit ->
      emit("SpeakRequestMemberEntity")
    }
  }

  public fun deleteSpeakRequest(confId: String, userId: String) {
    driver.execute(-583567941,
        """DELETE FROM SpeakRequestMemberEntity WHERE confId = ? AND userId = ?""",
        2) {
      bindString(0, confId)
      bindString(1, userId)
    }
    notifyQueries(-583567941) { emit -> emit("SpeakRequestMemberEntity") }
  }

  public fun insertSpeakRequest(
    confId: String,
    userId: String,
    addedTime: Long,
  ) {
    driver.execute(-863408228, """
        |INSERT OR REPLACE INTO SpeakRequestMemberEntity(
        |    pkId,
        |    confId,
        |    userId,
        |    addedTime
        |) VALUES (?, ?, ?, ?)
        """.trimMargin(), 4) {
      // pkId is always bound as NULL, and the other three values come from the arguments in column
      // order.
      bindLong(0, null)
      bindString(1, confId)
      bindString(2, userId)
      bindLong(3, addedTime)
    }
    notifyQueries(-863408228) { emit -> emit("SpeakRequestMemberEntity") }
  }
}
