/*
 * Builds a live SQLDelight query for the grid members of a conference. It returns rows with view
 * type user that are not silent, have a role other than NONE, are not globally pinned and have no
 * waiting request other than approved_waiting_room. Rows are ordered by first join time, earliest
 * first. execute runs the SQL with three placeholders filled by GridMembersParamBinder, and
 * listeners are attached to every table the SQL reads.
 */
package com.zoho

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor

public class GridMembersQuery<out T : Any>(
    public val database: MeetingsMemberQueries,
    public val confId: String,
    mapper: (SqlCursor) -> T
) : Query<T>(mapper) {

    /**
     * The SQL has three placeholders: one confId comparison in the main query and one in each of
     * the two subqueries. For that reason parameters must stay 3.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>):
        QueryResult<R> = MeetingsMemberQueries.driverFrom(database).executeQuery(
        identifier = -775662389,
        sql = "SELECT MeetingsMemberEntity.pkId, MeetingsMemberEntity.confId, MeetingsMemberEntity.userId, MeetingsMemberEntity.name, MeetingsMemberEntity.viewType, MeetingsMemberEntity.memberType, MeetingsMemberEntity.role, MeetingsMemberEntity.audioEnabled, MeetingsMemberEntity.enableAudioRestricted, MeetingsMemberEntity.enableVideoRestricted, MeetingsMemberEntity.videoEnabled, MeetingsMemberEntity.speaking, MeetingsMemberEntity.ringing, MeetingsMemberEntity.addedTime, MeetingsMemberEntity.audioWeight, MeetingsMemberEntity.stagePosition, MeetingsMemberEntity.stageStreamId, MeetingsMemberEntity.gridStreamId, MeetingsMemberEntity.gridPageNumber, MeetingsMemberEntity.firstJoinedTime, MeetingsMemberEntity.joinedTime, MeetingsMemberEntity.pinnedSeq FROM MeetingsMemberEntity WHERE confId = ? AND viewType = 'user' AND memberType != 'silent' AND role != 'NONE'  AND userId NOT IN (SELECT userId FROM GlobalPinMemberEntity WHERE confId = ?) AND userId NOT IN (SELECT userId FROM WaitingRequestMemberEntity WHERE confId = ? AND requestType != 'approved_waiting_room') ORDER BY firstJoinedTime ASC",
        mapper = mapper,
        parameters = 3,
        binders = GridMembersParamBinder(this)
    )

    /**
     * A change to the member, global pin or waiting request tables can add or drop grid rows, so
     * all three tables notify the listener.
     */
    public override fun addListener(listener: Query.Listener): Unit =
        MeetingsMemberQueries.driverFrom(database).addListener(
            "MeetingsMemberEntity",
            "GlobalPinMemberEntity",
            "WaitingRequestMemberEntity",
            listener = listener
        )

    public override fun removeListener(listener: Query.Listener): Unit =
        MeetingsMemberQueries.driverFrom(database).removeListener(
            "MeetingsMemberEntity",
            "GlobalPinMemberEntity",
            "WaitingRequestMemberEntity",
            listener = listener
        )

    public override fun toString(): String = "MeetingsMemberEntity.sq:getGridMembers"
}
