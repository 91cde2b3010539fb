/*
 * Defines an observable query that returns at most one screen-share member row for a conference.
 * Listeners attach to the MeetingsMemberEntity table on the driver from hmsmConferenceDatabase, so
 * any change to that table notifies them to run execute again. The caller-supplied mapper turns
 * the row into T.
 */
package com.zoho

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor

internal class ScreenShareMemberQuery<out T : Any>(
    private val hmsmConferenceDatabase: MeetingsMemberQueries,
    val confId: String,
    mapper: (SqlCursor) -> T
) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
        MeetingsMemberQueries.driverFrom(hmsmConferenceDatabase).addListener("MeetingsMemberEntity", listener = listener)
    }

    override fun removeListener(listener: Listener) {
        MeetingsMemberQueries.driverFrom(hmsmConferenceDatabase).removeListener("MeetingsMemberEntity", listener = listener)
    }

    /**
     * Silent members and members with role NONE are excluded. Because of LIMIT 1, a conference
     * with several matching rows yields only whichever row the database returns first. All 22
     * columns are selected in table order for the mapper, and KeyBinderAlt receives this query to
     * bind the single parameter.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        MeetingsMemberQueries.driverFrom(hmsmConferenceDatabase).executeQuery(503159979,
            "SELECT MeetingsMemberEntity.pkId, MeetingsMemberEntity.confId, MeetingsMemberEntity.userId, MeetingsMemberEntity.name, MeetingsMemberEntity.viewType, MeetingsMemberEntity.memberType, MeetingsMemberEntity.role, MeetingsMemberEntity.audioEnabled, MeetingsMemberEntity.enableAudioRestricted, MeetingsMemberEntity.enableVideoRestricted, MeetingsMemberEntity.videoEnabled, MeetingsMemberEntity.speaking, MeetingsMemberEntity.ringing, MeetingsMemberEntity.addedTime, MeetingsMemberEntity.audioWeight, MeetingsMemberEntity.stagePosition, MeetingsMemberEntity.stageStreamId, MeetingsMemberEntity.gridStreamId, MeetingsMemberEntity.gridPageNumber, MeetingsMemberEntity.firstJoinedTime, MeetingsMemberEntity.joinedTime, MeetingsMemberEntity.pinnedSeq FROM MeetingsMemberEntity WHERE confId = ? AND memberType != 'silent' AND role != 'NONE' AND viewType = 'screen_share' LIMIT 1",
            mapper, 1, KeyBinderAlt(this))

    /**
     * Names the .sq file and query label, which is what appears when the query is printed.
     */
    override fun toString(): String = "MeetingsMemberEntity.sq:getScreenShare"
}
