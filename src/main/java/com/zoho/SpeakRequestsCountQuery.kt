/*
 * A SQLDelight query that counts the speak-request members of one conference. execute runs the
 * COUNT on the driver reached through SpeakRequestQueries, with confId filling the single
 * placeholder. Listeners are attached to the SpeakRequestMemberEntity table, so observers can
 * re-run the query when that table changes.
 */
package com.zoho

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor

internal class SpeakRequestsCountQuery<out T : Any>(
    val driver: SpeakRequestQueries,
    val confId: String,
    mapper: (SqlCursor) -> T
) : Query<T>(mapper) {
    /**
     * COUNT without GROUP BY always returns one row, 0 when the conference has no members.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        SpeakRequestQueries.driverOf(driver).executeQuery(
            identifier = 303462198,
            sql = "SELECT COUNT(pkId) FROM SpeakRequestMemberEntity WHERE confId = ?",
            mapper = mapper,
            parameters = 1,
            binders = BindKeyStatement(this)
        )

    /**
     * The table name must match the name used when the table is notified, or this listener is
     * never called.
     */
    override fun addListener(listener: Listener) {
        SpeakRequestQueries.driverOf(driver).addListener("SpeakRequestMemberEntity", listener = listener)
    }

    override fun removeListener(listener: Listener) {
        SpeakRequestQueries.driverOf(driver).removeListener("SpeakRequestMemberEntity", listener = listener)
    }

    override fun toString(): String = "SpeakRequestMemberEntity.sq:getSpeakRequestMembersCount"
}
