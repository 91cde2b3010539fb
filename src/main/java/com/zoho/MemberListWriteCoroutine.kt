package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember

internal class MemberListWriteCoroutine(
    private val database: ConferenceStore,
    private val areSpotlightMembers: Boolean,
    private val conferenceId: String,
    private val members: List<RTCPMeetingsMember>,
) {
    suspend fun run() {
        // All members are written in one transaction, so a failure rolls back the whole batch.
        database.participantQueries.transaction(
            body = MemberListTransaction(database, areSpotlightMembers, conferenceId, members),
        )
    }
}
