/*
 * Builds a live query that returns the user ids of members of a conference whose view type is
 * user, whose member type is not silent and whose role is CALL_SECONDARY_ADMIN. Only
 * MeetingsMemberEntity is read, so listeners are registered on that table alone.
 */
package com.zoho

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor

public class SecondaryAdminUserIdsQuery<out T : Any>(
    public val database: MeetingsMemberQueries,
    public val confId: String,
    mapper: (SqlCursor) -> T
) : Query<T>(mapper) {

    public override fun addListener(listener: Query.Listener): Unit =
        MeetingsMemberQueries.driverFrom(database).addListener("MeetingsMemberEntity", listener = listener)

    public override fun removeListener(listener: Query.Listener): Unit =
        MeetingsMemberQueries.driverFrom(database).removeListener("MeetingsMemberEntity", listener = listener)

    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>):
        QueryResult<R> = MeetingsMemberQueries.driverFrom(database).executeQuery(
        identifier = -1454961654,
        sql = """
        |SELECT userId FROM MeetingsMemberEntity WHERE confId = ? AND viewType = 'user' AND memberType != 'silent' AND role = 'CALL_SECONDARY_ADMIN'
        """.trimMargin(),
        mapper = mapper,
        parameters = 1,
        binders = { bindString(0, confId) }
    )

    public override fun toString(): String =
        "MeetingsMemberEntity.sq:getSecondaryAdminUserIds"
}
