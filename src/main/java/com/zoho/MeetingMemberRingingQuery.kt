/*
 * An observable SQLDelight query that reads the ringing column for one user in one conference,
 * limited to rows whose viewType is 'user'. Listeners are registered on MeetingsMemberEntity, so
 * writes that notify that table make subscribers run execute again. Execute binds confId and
 * userId through MemberPairBindStatement.
 */
package com.zoho

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor

internal class MeetingMemberRingingQuery<out T : Any>(
    private val database: MeetingsMemberQueries,
    val confId: String,
    val userId: String,
    mapper: (SqlCursor) -> T,
) : Query<T>(mapper) {

    override fun addListener(listener: Listener) {
        MeetingsMemberQueries.driverFrom(database).addListener("MeetingsMemberEntity", listener = listener)
    }

    override fun removeListener(listener: Listener) {
        MeetingsMemberQueries.driverFrom(database).removeListener("MeetingsMemberEntity", listener = listener)
    }

    /**
     * Two parameters are bound; the mapper sees one column per row, and no rows when no member
     * matches.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        MeetingsMemberQueries.driverFrom(database).executeQuery(
            identifier = 1148375720,
            sql = "SELECT ringing FROM MeetingsMemberEntity WHERE confId = ? " +
                "AND userId = ? AND viewType = 'user'",
            mapper = mapper,
            parameters = 2, MemberPairBindStatement(this))

    override fun toString(): String = "MeetingsMemberEntity.sq:isMeetingsMemberRinging"
}
