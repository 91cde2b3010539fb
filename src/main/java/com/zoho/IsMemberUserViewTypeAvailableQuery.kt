/*
 * Asks whether a conference has a member row with viewType 'user' for a given userId, and returns
 * the single EXISTS result (1 or 0) through the mapper. The listener calls subscribe to
 * MeetingsMemberEntity, the only table the SQL reads, so observers re-run after that table
 * changes. EntryPairBinder receives this query and fills the placeholders.
 */
package com.zoho

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor

class IsMemberUserViewTypeAvailableQuery<out T : Any> (
    val database: MeetingsMemberQueries,
    val confId: String,
    val userId: String,
    mapper: (SqlCursor) -> T
) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
        MeetingsMemberQueries.driverFrom(database).addListener("MeetingsMemberEntity", listener = listener)
    }

    override fun removeListener(listener: Listener) {
        MeetingsMemberQueries.driverFrom(database).removeListener("MeetingsMemberEntity", listener = listener)
    }

    /**
     * There are two placeholders, confId first and userId second, which matches parameters = 2.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        MeetingsMemberQueries.driverFrom(database).executeQuery(
            identifier = 1956672173,
            sql = "SELECT EXISTS(SELECT 1 FROM MeetingsMemberEntity WHERE confId = ? AND viewType = 'user' AND userId = ? LIMIT 1)",
            mapper = mapper,
            parameters = 2,
            binders = EntryPairBinder(this)
        )

    override fun toString(): String = "MeetingsMemberEntity.sq:isMemberUserViewTypeAvailable"
}
