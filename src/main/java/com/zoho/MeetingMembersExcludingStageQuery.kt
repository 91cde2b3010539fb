/*
 * Lists a conference's members with viewType 'user', filtered by a LIKE pattern on name. It
 * excludes the first stageLimit stage members and any member with a waiting request other than
 * 'approved_waiting_room'. Each row has 22 member columns plus the userIds from left joins on
 * SpotLightMemberEntity and GlobalPinMemberEntity. Listeners cover all four tables the SQL reads.
 * ConferenceRecordBinder, which receives this query, binds the five placeholders.
 */
package com.zoho

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor

class MeetingMembersExcludingStageQuery<out T : Any> (
    val database: MeetingsMemberQueries,
    val confId: String,
    val stageLimit: Long,
    val searchQuery: String,
    mapper: (SqlCursor) -> T
) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
        // This table list must match the tables the SQL reads. A table left off it would not
        // re-notify observers when its rows change.
        MeetingsMemberQueries.driverFrom(database).addListener("MeetingsMemberEntity", "SpotLightMemberEntity", "GlobalPinMemberEntity", "WaitingRequestMemberEntity", listener = listener)
    }

    override fun removeListener(listener: Listener) {
        MeetingsMemberQueries.driverFrom(database).removeListener("MeetingsMemberEntity", "SpotLightMemberEntity", "GlobalPinMemberEntity", "WaitingRequestMemberEntity", listener = listener)
    }

    /**
     * Placeholders in order are confId, confId, stageLimit, confId and searchQuery. The stage
     * subquery takes non-silent members whose role is not 'NONE', sorted by ascending
     * stagePosition, so stageLimit 3 excludes the three lowest positions. searchQuery goes to LIKE
     * unchanged, so any wildcards must be in the string. Names starting with an ASCII letter sort
     * first, then all names sort by Upper(name): "bob", "_z", "Al" comes out as Al, bob, _z.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        MeetingsMemberQueries.driverFrom(database).executeQuery(
            identifier = 77706252,
            sql = "SELECT MeetingsMemberEntity.pkId, MeetingsMemberEntity.confId, MeetingsMemberEntity.userId, MeetingsMemberEntity.name, MeetingsMemberEntity.viewType, MeetingsMemberEntity.memberType, MeetingsMemberEntity.role, MeetingsMemberEntity.audioEnabled, MeetingsMemberEntity.enableAudioRestricted, MeetingsMemberEntity.enableVideoRestricted, MeetingsMemberEntity.videoEnabled, MeetingsMemberEntity.speaking, MeetingsMemberEntity.ringing, MeetingsMemberEntity.addedTime, MeetingsMemberEntity.audioWeight, MeetingsMemberEntity.stagePosition, MeetingsMemberEntity.stageStreamId, MeetingsMemberEntity.gridStreamId, MeetingsMemberEntity.gridPageNumber, MeetingsMemberEntity.firstJoinedTime, MeetingsMemberEntity.joinedTime, MeetingsMemberEntity.pinnedSeq, SpotLightMemberEntity.userId, GlobalPinMemberEntity.userId FROM MeetingsMemberEntity LEFT JOIN SpotLightMemberEntity ON MeetingsMemberEntity.userId = SpotLightMemberEntity.userId AND MeetingsMemberEntity.confId = SpotLightMemberEntity.confId LEFT JOIN GlobalPinMemberEntity ON MeetingsMemberEntity.userId = GlobalPinMemberEntity.userId AND MeetingsMemberEntity.confId = GlobalPinMemberEntity.confId WHERE MeetingsMemberEntity.confId = ? AND MeetingsMemberEntity.viewType = 'user' AND MeetingsMemberEntity.userId NOT IN (SELECT userId FROM MeetingsMemberEntity WHERE confId = ? AND memberType != 'silent' AND role != 'NONE' ORDER BY stagePosition ASC LIMIT ?) AND MeetingsMemberEntity.userId NOT IN (SELECT userId FROM WaitingRequestMemberEntity WHERE confId = ? AND requestType != 'approved_waiting_room') AND MeetingsMemberEntity.name LIKE ? ORDER BY MeetingsMemberEntity.name GLOB '[A-Za-z]*' DESC, Upper(MeetingsMemberEntity.name)",
            mapper = mapper,
            parameters = 5,
            binders = ConferenceRecordBinder(this)
        )

    override fun toString(): String = "MeetingsMemberEntity.sq:getMeetingMembersExcludingStageMembers"
}
