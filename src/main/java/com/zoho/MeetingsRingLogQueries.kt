package com.zoho

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.android.AndroidSqliteDriver

class MeetingsRingLogQueries(
    driver: AndroidSqliteDriver,
) : TransacterImpl(driver) {
    /**
     * Deletes ring log rows for every conference, then notifies that table's listeners.
     */
    fun deleteAllRingLogs() {
        driver.execute(1712095254, """DELETE FROM MeetingsMemberRingLogEntity""", 0)
        notifyQueries(1712095254, MeetingsRingLogTableEmitter)
    }

    fun insertRingLog(
        confId: String,
        userId: String,
        ringing: Boolean,
        messageTime: Long,
    ) {
        // INSERT OR IGNORE leaves the existing row as it is when a uniqueness conflict occurs, and
        // the call does not fail.
        driver.execute(
            -397909739,
            """
      |INSERT OR IGNORE INTO MeetingsMemberRingLogEntity(
      |    pkId,
      |    confId,
      |    userId,
      |    ringing,
      |    messageTime
      |) VALUES (?, ?, ?, ?, ?)
      """.trimMargin(),
            5,
            RingLogInsertBinder(confId, userId, ringing, messageTime),
        )
        // Notification follows the write so that observers re-query and see the new row.
        notifyQueries(-397909739, MeetingsRingLogEntityEmitter)
    }

    companion object {
        @JvmStatic
        fun extractDriver(queries: MeetingsRingLogQueries): SqlDriver = queries.driver
    }
}
