/*
 * Rejects every pending join request in one conference. It reads the waiting user ids from a
 * SQLDelight query as a flow and takes the first list emitted. It sends one bulk reject request
 * for that list, and only if the request succeeds does it delete the local join-request keys.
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
import kotlinx.coroutines.withContext

internal class RejectAllJoinRequests(
    private val session: ConferenceController,
    private val conferenceId: String
) {
    suspend operator fun invoke(): RTCPMeetingsClientResult<Unit> {
        val repository = session.repository

        // runCatching only covers building the query flow. The query actually runs later, at
        // flow.first().
        val userIds = runCatching {
            repository.waitingRequestQueries
                .waitingRequestUserIds(conferenceId)
                .asFlow()
                .mapToList(Dispatchers.IO)
        }.toRTCPMeetingsClientResult()

        return userIds.map { flow ->
            val api = session.api
            // This is a one-time snapshot of the ids. Requests that arrive after it are not
            // included, and an empty list is still sent.
            val list = flow.first()

            val network = withContext(Dispatchers.IO) {
                rejectAllPeersRequest("rejectAllJoinRequest", api = api, conferenceId, list)
            }
            // Local keys are removed only after the server accepts the request, so a failed
            // request leaves them in place.
            if (network.isSuccess()) {
                withContext(Dispatchers.IO) {
                    deleteJoinRequestKeys(session.repository, conferenceId)
                }
            }

            network.toClientResult()
        }.toRTCPMeetingsClientResultInternal()
    }
}
