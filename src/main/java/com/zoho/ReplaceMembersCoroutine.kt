package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember

suspend fun ConferenceStore.replaceMembers(
    confId: String,
    members: List<RTCPMeetingsMember>,
) {
    // All inserts and updates share one transaction, so an exception rolls every one of them back.
    participantQueries.transaction(body = UpsertMembersTransaction(members, this, confId))
}
