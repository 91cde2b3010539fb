/*
 * Defines an observable SQLDelight query for the audio-restricted members of one conference.
 * execute runs the SQL on the driver taken from trackId. addListener and removeListener register
 * on the MeetingsMemberEntity table, so listeners are told to re-query whenever that table
 * changes.
 */
package com.zoho

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor

internal class EnableAudioRestrictedMembersQuery(
    private val trackId: MeetingsMemberQueries,
    val confId: String,
    mapper: (SqlCursor) -> Any,
) : Query<Any>(mapper) {
    /**
     * Listeners are keyed by table name, so a change to any row of MeetingsMemberEntity notifies
     * them, including rows in other conferences.
     */
    override fun addListener(listener: Listener) {
        MeetingsMemberQueries.driverFrom(trackId).addListener("MeetingsMemberEntity", listener = listener)
    }

    override fun removeListener(listener: Listener) {
        MeetingsMemberQueries.driverFrom(trackId).removeListener("MeetingsMemberEntity", listener = listener)
    }

    /**
     * The fixed identifier lets the driver reuse the prepared statement across executions. The
     * query passes itself to its binder, which is how the one parameter gets its value.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
        // Selects user ids in confId that are audio-restricted user views with a role other than
        // NONE; EnableAudioRestrictedMembersParamBinder binds the one parameter.
        return MeetingsMemberQueries.driverFrom(trackId).executeQuery(identifier = 374516773,
            sql = "SELECT userId FROM MeetingsMemberEntity WHERE confId = ? AND role != 'NONE' AND enableAudioRestricted = 1 AND viewType = 'user'",
            mapper = mapper, parameters = 1, binders = EnableAudioRestrictedMembersParamBinder(this))
    }

    override fun toString(): String {
        // Names the .sq file and query label, which is what appears when the query is printed.
        return "MeetingsMemberEntity.sq:getEnableAudioRestrictedMembersIds"
    }
}
