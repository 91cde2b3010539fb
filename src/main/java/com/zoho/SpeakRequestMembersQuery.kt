/*
 * A SQLDelight query that lists one conference's speak-request members, newest first, each joined
 * to its member name. Listeners are registered on both SpeakRequestMemberEntity and
 * MeetingsMemberEntity, so a change to either table tells observers to run execute again.
 */
package com.zoho

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor

internal class SpeakRequestMembersQuery<out T : Any>(
    private val queries: SpeakRequestQueries,
    val confId: String,
    mapper: (SqlCursor) -> T
) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
        SpeakRequestQueries.driverOf(queries).addListener(
            "SpeakRequestMemberEntity",
            "MeetingsMemberEntity",
            listener = listener
        )
    }

    /**
     * This must name the same tables as addListener so that removing a listener undoes its
     * registration.
     */
    override fun removeListener(listener: Listener) {
        SpeakRequestQueries.driverOf(queries).removeListener(
            "SpeakRequestMemberEntity",
            "MeetingsMemberEntity",
            listener = listener
        )
    }

    /**
     * The LEFT JOIN keeps requests that have no matching member row for this conference, and name
     * is null for those. The single ? placeholder is bound by KeyBinder, which matches parameters
     * = 1.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        SpeakRequestQueries.driverOf(queries).executeQuery(
            identifier = -1513969257,
            sql = "SELECT SpeakRequestMemberEntity.pkId, SpeakRequestMemberEntity.confId, SpeakRequestMemberEntity.userId, SpeakRequestMemberEntity.addedTime, MeetingsMemberEntity.name FROM SpeakRequestMemberEntity LEFT JOIN MeetingsMemberEntity ON SpeakRequestMemberEntity.userId = MeetingsMemberEntity.userId AND SpeakRequestMemberEntity.confId = MeetingsMemberEntity.confId WHERE SpeakRequestMemberEntity.confId = ? ORDER BY SpeakRequestMemberEntity.addedTime DESC",
            mapper = mapper,
            parameters = 1,
            binders = KeyBinder(this)
        )

    override fun toString(): String = "SpeakRequestMemberEntity.sq:getSpeakRequestMembersList"
}
