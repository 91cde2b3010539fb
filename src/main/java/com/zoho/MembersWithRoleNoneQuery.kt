/*
 * An observable query that lists a conference's members with viewType 'user' whose names match a
 * LIKE pattern, joined with their spotlight and global-pin user ids. Rows depend on four tables,
 * so listeners are attached to all four, and a change in any of them refreshes subscribers.
 * Execute runs the SQL with three parameters bound by MemberKeyBindStatement.
 */
package com.zoho

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor

internal class MembersWithRoleNoneQuery<out T : Any>(
    private val database: MeetingsMemberQueries,
    val confId: String,
    val searchQuery: String,
    mapper: (SqlCursor) -> T,
) : Query<T>(mapper) {

    override fun addListener(listener: Listener) {
        MeetingsMemberQueries.driverFrom(database).addListener(
            "MeetingsMemberEntity", "SpotLightMemberEntity", "GlobalPinMemberEntity", "WaitingRequestMemberEntity",
            listener = listener,
        )
    }

    override fun removeListener(listener: Listener) {
        MeetingsMemberQueries.driverFrom(database).removeListener(
            "MeetingsMemberEntity", "SpotLightMemberEntity", "GlobalPinMemberEntity", "WaitingRequestMemberEntity",
            listener = listener,
        )
    }

    /**
     * The query drops members that have a waiting-room request whose type is not
     * 'approved_waiting_room'. It also drops members whose userId matches 'RT_2_%' (each
     * underscore matches any one character) and whose role is 'NONE' or null. Sorting puts names
     * that start with an ASCII letter first, then orders by uppercased name; for example, "bob",
     * "#x" and "Alice" come out as Alice, bob, #x.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
        return MeetingsMemberQueries.driverFrom(database).executeQuery(
            identifier = -2020626630,
            sql = "SELECT MeetingsMemberEntity.pkId, MeetingsMemberEntity.confId, MeetingsMemberEntity.userId, MeetingsMemberEntity.name, MeetingsMemberEntity.viewType, MeetingsMemberEntity.memberType, MeetingsMemberEntity.role, MeetingsMemberEntity.audioEnabled, MeetingsMemberEntity.enableAudioRestricted, MeetingsMemberEntity.enableVideoRestricted, MeetingsMemberEntity.videoEnabled, MeetingsMemberEntity.speaking, MeetingsMemberEntity.ringing, MeetingsMemberEntity.addedTime, MeetingsMemberEntity.audioWeight, MeetingsMemberEntity.stagePosition, MeetingsMemberEntity.stageStreamId, MeetingsMemberEntity.gridStreamId, MeetingsMemberEntity.gridPageNumber, MeetingsMemberEntity.firstJoinedTime, MeetingsMemberEntity.joinedTime, MeetingsMemberEntity.pinnedSeq, SpotLightMemberEntity.userId, GlobalPinMemberEntity.userId FROM MeetingsMemberEntity LEFT JOIN SpotLightMemberEntity ON MeetingsMemberEntity.userId = SpotLightMemberEntity.userId AND MeetingsMemberEntity.confId = SpotLightMemberEntity.confId LEFT JOIN GlobalPinMemberEntity ON MeetingsMemberEntity.userId = GlobalPinMemberEntity.userId AND MeetingsMemberEntity.confId = GlobalPinMemberEntity.confId WHERE MeetingsMemberEntity.confId = ? AND MeetingsMemberEntity.viewType = 'user' AND MeetingsMemberEntity.userId NOT IN (SELECT userId FROM WaitingRequestMemberEntity WHERE confId = ? AND requestType != 'approved_waiting_room') AND MeetingsMemberEntity.name LIKE ? AND (MeetingsMemberEntity.userId NOT LIKE 'RT_2_%' OR MeetingsMemberEntity.role != 'NONE') ORDER BY MeetingsMemberEntity.name GLOB '[A-Za-z]*' DESC, Upper(MeetingsMemberEntity.name)",
            mapper = mapper,
            parameters = 3,
            binders = MemberKeyBindStatement(this),
        )
    }

    override fun toString(): String =
        "MeetingsMemberEntity.sq:getMeetingMembersExcludingGuestsWithMemberRoleNone"
}
