/*
 * Counts the spotlight rows of one conference as an observable SQLDelight query. Listeners are
 * added to and removed from the driver under the SpotLightMemberEntity table name, so a change
 * reported for that table prompts subscribers to run execute again. execute passes the query
 * itself to StringBindingStatement as the binder for its single placeholder.
 */
package com.zoho

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor

internal class SpotlightMembersCountQuery(
    val database: SpotLightMemberQueries,
    val confId: String,
    mapper: (SqlCursor) -> Long,
) : Query<Long>(mapper) {
    override fun addListener(
        listener: Listener,
    ) {
        SpotLightMemberQueries.driverOf(database = database).addListener("SpotLightMemberEntity", listener = listener)
    }

    override fun removeListener(
        listener: Listener,
    ) {
        SpotLightMemberQueries.driverOf(database = database).removeListener(
            "SpotLightMemberEntity",
            listener = listener,
        )
    }

    /**
     * The fixed identifier is the key under which the driver can cache this prepared statement
     * between runs.
     */
    override fun <R> execute(
        mapper: (SqlCursor) -> QueryResult<R>,
    ): QueryResult<R> = SpotLightMemberQueries.driverOf(database = database).executeQuery(
        identifier = -1760956248,
        sql = "SELECT COUNT(pkId) FROM SpotLightMemberEntity WHERE confId = ?",
        mapper = mapper,
        parameters = 1,
        binders = StringBindingStatement(binding = this),
    )

    override fun toString(): String = "SpotLightMemberEntity.sq:getSpotlightMembersCount"

}
