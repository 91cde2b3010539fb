/*
 * Creates the MeetingsDatabase over an Android SQLite driver together with its three column
 * adapters.
 */
package com.zoho

import app.cash.sqldelight.driver.android.AndroidSqliteDriver

internal object SqlQueriesFactory {
    fun create(
        driver: AndroidSqliteDriver,
        meetingsMemberAdapter: EnumColumnAdapters,
        shareRequestMemberAdapter: RequestTypeAdapterHolder,
        waitingRequestMemberAdapter: RequestTypeAdapters
    ): MeetingsDatabase {
        // The arguments are positional, so their order must match the constructor: driver, member
        // adapter, share-request adapter, then waiting-request adapter.
        return MeetingsDatabase(
            driver,
            meetingsMemberAdapter,
            shareRequestMemberAdapter,
            waitingRequestMemberAdapter
        )
    }
}
