package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember

suspend fun ConferenceStore.replaceMembers(
    confId: String,
    members: List<RTCPMeetingsMember>,
) {
    // All inserts share one transaction, so an exception rolls every one of them back.
    host.transaction {
        insertAll(confId, members)
    }
}
