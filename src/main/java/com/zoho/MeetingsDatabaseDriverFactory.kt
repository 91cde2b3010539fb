/*
 * Builds an Android SQLite driver for DatabaseSchema on the file rtcp_meetings_database.db, using
 * the application context from AppEnvironmentManager; each call makes a new driver.
 */
package com.zoho

import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import com.zoho.rtcplatform.meetingsclient.AppEnvironmentManager

internal object MeetingsDatabaseDriverFactory {

    @JvmStatic
    fun createDriver(): AndroidSqliteDriver {
        val context = AppEnvironmentManager.applicationContext
        return AndroidSqliteDriver(
            DatabaseSchema,
            context,
            "rtcp_meetings_database.db"
        )
    }
}
