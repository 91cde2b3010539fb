/*
 * Query that checks whether a speak-request row exists for one conference and user, passing the
 * single EXISTS result through the caller's mapper. Listeners are added to and removed from the
 * SpeakRequestMemberEntity table through the driver taken from the queries object, so observers
 * are told when that table is reported changed.
 */
package com.zoho

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor

internal class IsMemberRequestedToSpeakQuery<out T : Any>(
    private val driver: SpeakRequestQueries,
    val confId: String,
    val userId: String,
    mapper: (SqlCursor) -> T
) : Query<T>(mapper) {
    /**
     * The table name here must match the table named in the SQL, or changes to that table will not
     * reach listeners.
     */
    override fun addListener(listener: Listener) {
        SpeakRequestQueries.driverOf(driver)
            .addListener(
            "SpeakRequestMemberEntity",
            listener = listener,
            )
    }

    override fun removeListener(listener: Listener) {
        SpeakRequestQueries.driverOf(driver)
            .removeListener(
            "SpeakRequestMemberEntity",
            listener = listener,
            )
    }

    /**
     * parameters = 2 must match the two placeholders; the binder receives this query and supplies
     * confId and userId.
     */
    override fun <R> execute(mapper: (app.cash.sqldelight.db.SqlCursor) -> QueryResult<R>): QueryResult<R> =
        SpeakRequestQueries.driverOf(driver)
            .executeQuery(
            identifier = -262346976,
            sql = "SELECT EXISTS(SELECT 1 FROM SpeakRequestMemberEntity WHERE confId = ? AND userId = ? LIMIT 1)",
            mapper = mapper,
            parameters = 2,
            binders = BindStringParamsLambda(this),
            )

    override fun toString(): String = "SpeakRequestMemberEntity.sq:isMemberRequestedToSpeak"
}
