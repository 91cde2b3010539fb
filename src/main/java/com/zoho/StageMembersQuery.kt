/*
 * Lists a conference's stage members as an observable SQLDelight query. Only user-type, non-silent
 * members whose role is not NONE are included, ordered by stagePosition ascending and capped at
 * limit rows. Members spotlighted in the same conference, or with a waiting-room request whose
 * type is not approved_waiting_room, are left out.
 */
package com.zoho

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor

public class StageMembersQuery<out T : Any>(
    @kotlin.jvm.JvmField
    public val database: MeetingsMemberQueries,
    @kotlin.jvm.JvmField
    public val confId: String,
    @kotlin.jvm.JvmField
    public val limit: Long,
    mapper: (SqlCursor) -> T,
) : Query<T>(mapper) {
    /**
     * Listens on all three tables the SQL reads, since a change to members, spotlights or waiting
     * requests can change the result.
     */
    override fun addListener(listener: Listener) {
        MeetingsMemberQueries.driverFrom(database).addListener("MeetingsMemberEntity", "SpotLightMemberEntity",
            "WaitingRequestMemberEntity", listener = listener)
    }

    /**
     * Names the same three tables as addListener, so every registered listener can be taken off
     * again.
     */
    override fun removeListener(listener: Listener) {
        MeetingsMemberQueries.driverFrom(database).removeListener("MeetingsMemberEntity", "SpotLightMemberEntity",
            "WaitingRequestMemberEntity", listener = listener)
    }

    /**
     * Four placeholders appear in order: three conference filters, then LIMIT, which
     * StageMembersParamBinder must fill in that order. Twenty-two columns come back, pkId through
     * pinnedSeq, so any mapper reading by index must follow this order. For example, with limit 5
     * and 8 qualifying members, the 5 with the lowest stagePosition return.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        MeetingsMemberQueries.driverFrom(database).executeQuery(-1042381469,
        "SELECT MeetingsMemberEntity.pkId, MeetingsMemberEntity.confId, MeetingsMemberEntity.userId, MeetingsMemberEntity.name, MeetingsMemberEntity.viewType, MeetingsMemberEntity.memberType, MeetingsMemberEntity.role, MeetingsMemberEntity.audioEnabled, MeetingsMemberEntity.enableAudioRestricted, MeetingsMemberEntity.enableVideoRestricted, MeetingsMemberEntity.videoEnabled, MeetingsMemberEntity.speaking, MeetingsMemberEntity.ringing, MeetingsMemberEntity.addedTime, MeetingsMemberEntity.audioWeight, MeetingsMemberEntity.stagePosition, MeetingsMemberEntity.stageStreamId, MeetingsMemberEntity.gridStreamId, MeetingsMemberEntity.gridPageNumber, MeetingsMemberEntity.firstJoinedTime, MeetingsMemberEntity.joinedTime, MeetingsMemberEntity.pinnedSeq FROM MeetingsMemberEntity WHERE confId = ? AND memberType != 'silent' AND role != 'NONE' AND viewType = 'user' AND userId NOT IN (SELECT userId FROM SpotLightMemberEntity WHERE confId = ?) AND userId NOT IN (SELECT userId FROM WaitingRequestMemberEntity WHERE confId = ? AND requestType != 'approved_waiting_room') ORDER BY stagePosition ASC LIMIT ?",
        mapper, 4, StageMembersParamBinder(this))

    override fun toString(): String = "MeetingsMemberEntity.sq:getStageMembers"
}
