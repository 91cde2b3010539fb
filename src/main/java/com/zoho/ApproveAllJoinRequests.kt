/*
 * Approves all waiting join requests of a conference in one server call. It takes the first list
 * emitted by the local waiting-request query, sends those user ids to the api, and turns a failure
 * while building the query into an error result via runCatching.
 */
package com.zoho

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.toClientResult
import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientResultInternal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first

internal suspend fun ConferenceController.approveAllJoinRequests(
    conferenceID: String
): RTCPMeetingsClientResult<Unit> {
    // Flow of the user ids still waiting to join this conference
    val idsResult = runCatching {
        repository.waitingRequestQueries.waitingRequestUserIds(conferenceID).asFlow().mapToList(Dispatchers.IO)
    }.toRTCPMeetingsClientResult()

    return idsResult.map { idsFlow ->

        val res = api.approveAllJoinRequest(conferenceID, idsFlow.first())

        // Local records change only after the server accepts the approval.
        if (res.isSuccess()) {
            repository.onAllJoinRequestsApproved(conferenceID)
        }

        res.toClientResult()
    }.toRTCPMeetingsClientResultInternal()
}
