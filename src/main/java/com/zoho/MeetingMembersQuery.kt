/*
 * Live SQLDelight query listing a conference's user members whose name matches a LIKE pattern,
 * with spotlight and global-pin user IDs joined in. It binds three placeholders and maps each row
 * through the supplied mapper. It registers listeners on all four tables it reads, so a change in
 * any of them re-runs it.
 */
package com.zoho

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember

internal class MeetingMembersQuery(val database: MeetingsMemberQueries, val confId: String, val searchQuery: String, mapper: (SqlCursor) -> RTCPMeetingsMember) : Query<RTCPMeetingsMember>(mapper) {
    /**
     * Members with a waiting request for the same conference are left out unless that request's
     * type is approved_waiting_room. An unmatched LEFT JOIN yields NULL in the last two columns.
     * ORDER BY puts names starting with an ASCII letter first, then sorts case-insensitively, so
     * bob, 1x, Al come out as Al, bob, 1x.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = MeetingsMemberQueries.driverFrom(database).executeQuery(1_414_604_166, """
  |SELECT MeetingsMemberEntity.pkId, MeetingsMemberEntity.confId, MeetingsMemberEntity.userId, MeetingsMemberEntity.name, MeetingsMemberEntity.viewType, MeetingsMemberEntity.memberType, MeetingsMemberEntity.role, MeetingsMemberEntity.audioEnabled, MeetingsMemberEntity.enableAudioRestricted, MeetingsMemberEntity.enableVideoRestricted, MeetingsMemberEntity.videoEnabled, MeetingsMemberEntity.speaking, MeetingsMemberEntity.ringing, MeetingsMemberEntity.addedTime, MeetingsMemberEntity.audioWeight, MeetingsMemberEntity.stagePosition, MeetingsMemberEntity.stageStreamId, MeetingsMemberEntity.gridStreamId, MeetingsMemberEntity.gridPageNumber, MeetingsMemberEntity.firstJoinedTime, MeetingsMemberEntity.joinedTime, MeetingsMemberEntity.pinnedSeq, SpotLightMemberEntity.userId, GlobalPinMemberEntity.userId FROM MeetingsMemberEntity LEFT JOIN SpotLightMemberEntity ON MeetingsMemberEntity.userId = SpotLightMemberEntity.userId AND MeetingsMemberEntity.confId = SpotLightMemberEntity.confId LEFT JOIN GlobalPinMemberEntity ON MeetingsMemberEntity.userId = GlobalPinMemberEntity.userId AND MeetingsMemberEntity.confId = GlobalPinMemberEntity.confId WHERE MeetingsMemberEntity.confId = ? AND MeetingsMemberEntity.viewType = 'user' AND MeetingsMemberEntity.userId NOT IN (SELECT userId FROM WaitingRequestMemberEntity WHERE confId = ? AND requestType != 'approved_waiting_room') AND MeetingsMemberEntity.name LIKE ? ORDER BY MeetingsMemberEntity.name GLOB '[A-Za-z]*' DESC, Upper(MeetingsMemberEntity.name)
  """.trimMargin(), mapper, 3) {
        bindString(0, confId)
        // The second placeholder is the confId inside the waiting-request subquery.
        bindString(1, confId)
        // Bound as-is, so the caller supplies any % wildcards; without them, LIKE matches the
        // whole name.
        bindString(2, searchQuery)
    }

    override fun addListener(listener: Query.Listener) {
        MeetingsMemberQueries.driverFrom(database).addListener("MeetingsMemberEntity", "SpotLightMemberEntity", "GlobalPinMemberEntity", "WaitingRequestMemberEntity", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
        MeetingsMemberQueries.driverFrom(database).removeListener("MeetingsMemberEntity", "SpotLightMemberEntity", "GlobalPinMemberEntity", "WaitingRequestMemberEntity", listener = listener,)
    }

    override fun toString(): String = "MeetingsMemberEntity.sq:getMeetingMembers"
}
