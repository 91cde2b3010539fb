/*
 * A live SQLDelight query that returns the user-view members of one conference whose ids appear in
 * a given list, loudest first by audioWeight. The query is built at run time: execute sizes the IN
 * clause from the id count, LEFT JOINs the spotlight and global pin tables, and leaves binding to
 * MeetingMembersByIdsParamBinder, which is given this object. Listeners are registered on all
 * three tables, so a write to any of them can trigger a re-run.
 */
package com.zoho

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor

class MeetingMembersByIdsQuery<out T : Any>(
    private val database: MeetingsMemberQueries,
    val confId: String,
    userIds: List<String>,
    mapper: (SqlCursor) -> T
) : Query<T>(mapper) {
    /**
     * A read-only view over the constructor list. Its size sets both the placeholder count and the
     * parameter count in execute.
     */
    val userIds: Collection<String> = userIds

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
        // The placeholder string gets one marker per id, so the SQL text changes with the list
        // length.
        val placeholders = MeetingsMemberQueries.argumentPlaceholders(database, userIds.size)
        // Passing identifier null means the driver does not cache this varying statement under a
        // fixed key. The parameter count is 1 + userIds.size, so three ids give 4 parameters:
        // confId first, then the ids. Because of the LEFT JOINs, the last two columns are null for
        // members with no spotlight or global pin row.
        return MeetingsMemberQueries.driverFrom(database).executeQuery(
            identifier = null,
            sql = "SELECT MeetingsMemberEntity.pkId, MeetingsMemberEntity.confId, " +
                "MeetingsMemberEntity.userId, MeetingsMemberEntity.name, MeetingsMemberEntity.viewType, " +
                "MeetingsMemberEntity.memberType, MeetingsMemberEntity.role, MeetingsMemberEntity.audioEnabled, " +
                "MeetingsMemberEntity.enableAudioRestricted, MeetingsMemberEntity.enableVideoRestricted, " +
                "MeetingsMemberEntity.videoEnabled, MeetingsMemberEntity.speaking, MeetingsMemberEntity.ringing, " +
                "MeetingsMemberEntity.addedTime, MeetingsMemberEntity.audioWeight, MeetingsMemberEntity.stagePosition, " +
                "MeetingsMemberEntity.stageStreamId, MeetingsMemberEntity.gridStreamId, MeetingsMemberEntity.gridPageNumber, " +
                "MeetingsMemberEntity.firstJoinedTime, MeetingsMemberEntity.joinedTime, MeetingsMemberEntity.pinnedSeq, " +
                "SpotLightMemberEntity.userId, GlobalPinMemberEntity.userId FROM MeetingsMemberEntity " +
                "LEFT JOIN SpotLightMemberEntity ON MeetingsMemberEntity.userId = SpotLightMemberEntity.userId AND " +
                "MeetingsMemberEntity.confId = SpotLightMemberEntity.confId LEFT JOIN GlobalPinMemberEntity " +
                "ON MeetingsMemberEntity.userId = GlobalPinMemberEntity.userId AND " +
                "MeetingsMemberEntity.confId = GlobalPinMemberEntity.confId WHERE MeetingsMemberEntity.confId = ? AND " +
                "MeetingsMemberEntity.viewType = 'user' AND MeetingsMemberEntity.role != 'NONE' AND " +
                "MeetingsMemberEntity.userId IN $placeholders " +
                "ORDER BY MeetingsMemberEntity.audioWeight DESC",
            mapper = mapper,
            parameters = 1 + userIds.size,
            binders = MeetingMembersByIdsParamBinder(this)
        )
    }

    /**
     * Registering on all three joined table names lets a member, spotlight or global pin write
     * notify listeners. removeListener must use the same names.
     */
    override fun addListener(listener: Query.Listener) {
        MeetingsMemberQueries.driverFrom(database).addListener("MeetingsMemberEntity", "SpotLightMemberEntity", "GlobalPinMemberEntity", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
        MeetingsMemberQueries.driverFrom(database).removeListener("MeetingsMemberEntity", "SpotLightMemberEntity", "GlobalPinMemberEntity", listener = listener)
    }

    override fun toString(): String = "MeetingsMemberEntity.sq:getMeetingMembersByIdsSortedByAudio"
}
