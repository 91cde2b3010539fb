/*
 * A live SQLDelight query that reads the role column of one user-view member in one conference. It
 * binds confId and userId through SingleUserRoleParamBinder, which is given this object, and
 * listens only on MeetingsMemberEntity, so writes to that table can trigger a re-run.
 */
package com.zoho

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor

internal class SingleUserRoleQuery(
    private val database: MeetingsMemberQueries,
    val confId: String,
    val userId: String,
    mapper: MemberRoleMapper
) : Query<Any>(mapper) {

    override fun addListener(listener: Query.Listener) {
        MeetingsMemberQueries.driverFrom(database).addListener("MeetingsMemberEntity", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
        MeetingsMemberQueries.driverFrom(database).removeListener("MeetingsMemberEntity", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
        // The SQL text is fixed, so a constant identifier lets the driver reuse the prepared
        // statement. It has two markers, confId first and then userId. A user with no matching row
        // yields an empty result.
        return MeetingsMemberQueries.driverFrom(database).executeQuery(
            identifier = 261653014,
            sql = "SELECT role FROM MeetingsMemberEntity WHERE confId = ? AND viewType = 'user' AND userId = ?",
            mapper = mapper,
            parameters = 2,
            binders = SingleUserRoleParamBinder(this)
        )
    }

    override fun toString(): String = "MeetingsMemberEntity.sq:getSingleUserTypeMeetingMemberRole"
}
