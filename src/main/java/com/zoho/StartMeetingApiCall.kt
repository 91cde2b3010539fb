/*
 * Starts a meeting: sets the controller's state to CONNECTING, builds a startMeeting
 * InitiateConferenceRequest from controller state and settings, runs it on the IO dispatcher and
 * converts the response into a client result.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsState
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.toClientResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class StartMeetingApiCall(
    private val owner: ConferenceController,
    private val meetingId: String,
    private val sessionToken: String,
    private val userId: Long?,
    private val audioEnabled: Boolean
) {
    suspend fun start(): RTCPMeetingsClientResult<Unit> {
        // The state is set first, so it stays CONNECTING even if building or sending the request
        // below throws.
        owner.state.setState(RTCPMeetingsState.CONNECTING)

        // confId!! throws when no conference id is set, and the session id falls back from the WMS
        // configuration to session.wmsDetails.sId, throwing if both are missing; absent global
        // settings are sent as false.
        val request = InitiateConferenceRequest(
            "startMeeting",
            owner.api,
            owner.state.confId!!,
            meetingId,
            sessionToken,
            owner.mediaManager.isAudioSessionOpen(),
            owner.mediaManager.isVideoSessionOpen(),
            owner.wmsConfiguration?.sessionId ?: owner.session?.wmsDetails?.sId!!,
            owner.state.extraParams,
            owner.state.lastError ?: "",
            userId,
            owner.state.configurations?.globalSettings?.isDefaultGridViewEnabled ?: false,
            owner.state.configurations?.globalSettings?.isGridSubscriberEnabled ?: false,
            owner.state.configurations?.globalSettings?.isCSRCProfilePicEnabled ?: false,
            audioEnabled
        )
        val response = withContext(Dispatchers.IO) {
            request.invoke(this)
        }

        return response.toClientResult()
    }
}
