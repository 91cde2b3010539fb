/*
 * Runs UpsertMemberTransaction for one member of a conference inside a single participantQueries
 * transaction, so its writes commit or roll back together.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember

class MemberUpsertTask(
    private val database: ConferenceStore,
    private val confId: String,
    private val member: RTCPMeetingsMember,
    private val stagePosition: Int,
    private val gridPageNumber: Int,
    private val pinnedSeq: Int?,
    private val addedTime: Long?,
    private val joinedTime: Long?,
    private val audioWeight: Int?
) {

    fun run() {
        // A null audioWeight is passed as 0. The added and joined times are passed on even when
        // they are null.
        database.participantQueries.transaction(
            body = UpsertMemberTransaction(
                database, confId, member, addedTime, joinedTime,
                audioWeight ?: 0, stagePosition
            )
        )
    }
}
