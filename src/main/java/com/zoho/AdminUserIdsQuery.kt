/*
 * Builds a live SQLDelight query for the user IDs of a conference's primary and secondary admins.
 * It binds confId into the single placeholder and notifies listeners whenever MeetingsMemberEntity
 * changes.
 */
package com.zoho

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor

class AdminUserIdsQuery(val database: MeetingsMemberQueries, val confId: String, mapper: (SqlCursor) -> Any) : Query<Any>(mapper) {
    /**
     * Rows with a NULL memberType drop out too, because NULL != 'silent' is not true in SQL.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = MeetingsMemberQueries.driverFrom(database).executeQuery(2_060_067_617, """
  |SELECT userId FROM MeetingsMemberEntity WHERE confId = ? AND viewType = 'user' AND memberType != 'silent' AND (role = 'CALL_PRIMARY_ADMIN' OR role = 'CALL_SECONDARY_ADMIN')
  """.trimMargin(), mapper, 1) {
        bindString(0, confId)
    }

    override fun addListener(listener: Query.Listener) {
        MeetingsMemberQueries.driverFrom(database).addListener("MeetingsMemberEntity", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
        MeetingsMemberQueries.driverFrom(database).removeListener("MeetingsMemberEntity", listener = listener)
    }

    /**
     * Label shown when the query is printed or logged.
     */
    override fun toString(): String = "MeetingsMemberEntity.sq:getAdminsUserIds"
}
