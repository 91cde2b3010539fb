/*
 * Sends client logs for the current conference on IO when the network flag is set, and otherwise
 * returns a failure.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.toClientResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement

internal class SendClientLogsLambda(private val meetingSession: ConferenceController) {
    internal suspend operator fun invoke(clientLogs: JsonElement): RTCPMeetingsClientResult<Unit> {
        // When flag is false, the call fails with No network available without contacting the API.
        return if (meetingSession.state.flag.value) {
            val api = meetingSession.api
            // confId must be set while the flag is true, because !! throws otherwise.
            val conferenceId = meetingSession.state.confId!!
            withContext(Dispatchers.IO) {
                SendClientLogsRequest("sendClientLogs", api, conferenceId, clientLogs)()
            }.toClientResult()
        } else MeetingsClientFailures.failure("No network available!")
    }
}
