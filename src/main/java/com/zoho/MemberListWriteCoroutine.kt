package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember

internal class MemberListWriteCoroutine(
    private val repository: ConferenceStore,
    private val muteAll: Boolean,
    private val conferenceId: String,
    private val excludedIds: List<String>,
) {
    suspend fun run() {
        // The restriction of every member but the excluded ones is written in one transaction, so a
        // failure rolls back the whole batch.
        repository.participantQueries.transaction(
            body = SetAudioRestrictedExceptTransaction(repository, muteAll, conferenceId, excludedIds),
        )
    }
}
