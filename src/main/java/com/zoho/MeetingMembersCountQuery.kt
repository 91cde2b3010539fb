/*
 * Counts a conference's user-type members as an observable SQLDelight query. A member is left out
 * when its userId matches LIKE 'RT_2_%' and its role is NONE. A member is also left out when it
 * has a waiting-room request whose type is not approved_waiting_room.
 */
package com.zoho

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor

public class MeetingMembersCountQuery<out T : Any>(
    @kotlin.jvm.JvmField
    public val database: MeetingsMemberQueries,
    @kotlin.jvm.JvmField
    public val confId: String,
    mapper: (SqlCursor) -> T,
) : Query<T>(mapper) {
    /**
     * Listens on both tables the SQL reads, so a change to members or waiting requests re-runs the
     * count.
     */
    override fun addListener(listener: Listener) {
        MeetingsMemberQueries.driverFrom(database).addListener("MeetingsMemberEntity", "WaitingRequestMemberEntity", listener = listener)
    }

    override fun removeListener(listener: Listener) {
        MeetingsMemberQueries.driverFrom(database).removeListener("MeetingsMemberEntity", "WaitingRequestMemberEntity", listener =
            listener)
    }

    /**
     * The SQL has two placeholders, both filtering by conference, and DoubleStringBinder fills
     * them from this query.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        MeetingsMemberQueries.driverFrom(database).executeQuery(-1536813577,
        "SELECT COUNT(pkId) FROM MeetingsMemberEntity WHERE confId = ? AND viewType = 'user' AND (userId NOT LIKE 'RT_2_%' OR role != 'NONE') AND userId NOT IN (SELECT userId FROM WaitingRequestMemberEntity WHERE confId = ? AND requestType != 'approved_waiting_room')",
        mapper, 2, DoubleStringBinder(this))

    override fun toString(): String = "MeetingsMemberEntity.sq:getMeetingMembersCountExcludingGuestsWithMemberRoleNone"
}
