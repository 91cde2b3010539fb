/*
 * SQL statements over MeetingsMemberRingLogEntity, run through an Android SQLite driver with
 * SQLDelight transaction support. Each write notifies the listeners of the affected table
 * afterwards, so observing queries run again.
 */
package com.zoho

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.android.AndroidSqliteDriver

class MeetingsRingLogQueries(
    driver: AndroidSqliteDriver,
) : TransacterImpl(driver) {
    fun deleteAllRingLogs() {
        // Deletes every row in the table, whatever its conference.
        driver.execute(1712095254, """DELETE FROM MeetingsMemberRingLogEntity""", 0)
        notifyQueries(1712095254, MeetingsMemberRingLogTableEmitter)
    }

    fun insertRingLog(
        confId: String,
        userId: String,
        ringing: Boolean,
        messageTime: Long,
    ) {
        // INSERT OR IGNORE skips, without raising an error, any row that would break a table
        // constraint.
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
        ) {
            bindLong(0, null)
            bindString(1, confId)
            bindString(2, userId)
            bindBoolean(3, ringing)
            bindLong(4, messageTime)
        }
        notifyQueries(-397909739, MeetingsMemberRingLogEntityEmitter)
    }

    /** Removes the ring log of one conference. */
    fun delete(confId: String) {
        // A null identifier tells the driver not to cache this prepared statement.
        driver.execute(null, """DELETE FROM MeetingsMemberRingLogEntity WHERE confId = ?""", 1) {
            bindString(0, confId)
        }
        notifyQueries(1712095255, MeetingsMemberRingLogTableEmitter)
    }

    companion object {
        /**
         * Exposes the driver, which TransacterImpl keeps protected, to code outside this class.
         */
        @JvmStatic
        fun extractDriver(queries: MeetingsRingLogQueries): SqlDriver = queries.driver
    }
}
