/*
 * Observable query that reports whether any spotlight member row exists for a conference.
 * Listeners are registered on the SpotLightMemberEntity table, so writes to that table notify
 * observers, who then call execute again. Each run binds confId to the single placeholder.
 */
package com.zoho

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor

internal class IsMembersAvailableQuery<out T : Any>(
    private val database: SpotLightMemberQueries,
    val confId: String,
    mapper: (SqlCursor) -> T,
) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
        SpotLightMemberQueries.driverOf(database).addListener("SpotLightMemberEntity", listener = listener)
    }

    override fun removeListener(listener: Listener) {
        SpotLightMemberQueries.driverOf(database).removeListener("SpotLightMemberEntity", listener = listener)
    }

    /**
     * The final 1 is the number of bound parameters, and the integer is the identifier the driver
     * uses for this statement.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>) = SpotLightMemberQueries.driverOf(database).executeQuery(1911700742,
            "SELECT EXISTS(SELECT 1 FROM SpotLightMemberEntity WHERE confId = ? LIMIT 1)", mapper, 1) {
        bindString(0, confId)
    }

    override fun toString(): String = "SpotLightMemberEntity.sq:isSpotLightMembersAvailable"
}
