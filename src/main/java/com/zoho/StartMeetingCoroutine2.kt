package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsState
import com.zoho.rtcplatform.meetingsclient.domain.toClientResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class StartMeetingCoroutine2(
    private val owner: ConferenceController,
    private val meetingId: String,
    private val sessionToken: String,
    private val userId: Long?,
    private val audioEnabled: Boolean
) {
    suspend fun start(): HttpResult<Any?> {
        // CONNECTING is set before the request is built, so observers see it even if building or
        // sending fails.
        owner.state.setState(RTCPMeetingsState.CONNECTING)

        // Throws before any network call if confId is null, or if neither wmsConfiguration nor the
        // session details give a session id. Missing global settings make the grid and CSRC flags
        // false.
        val request = ApiRequestCoroutine5(
            apiName = "startMeeting",
            api = owner.api,
            meetingId = owner.state.confId!!,
            rtcpMeetingId = meetingId,
            sessionToken = sessionToken,
            isVideoMuted = owner.mediaManager.isVideoMuted(),
            isAudioMuted = owner.mediaManager.isAudioMuted(),
            sessionId = owner.wmsConfiguration?.sessionId ?: owner.session?.wmsDetails?.sId!!,
            peers = owner.state.extraParams,
            errorMessage = owner.state.lastError ?: "",
            userId = userId,
            isGridViewEnabled = owner.state.configurations?.globalSettings?.isDefaultGridViewEnabled ?: false,
            isSupportGridSubscriber = owner.state.configurations?.globalSettings?.isGridSubscriberEnabled ?: false,
            isSupportCsrcPic = owner.state.configurations?.globalSettings?.isCSRCProfilePicEnabled ?: false,
            isWaitingModeEnabled = audioEnabled
        )
        val response = withContext(Dispatchers.IO) {
            request.invoke()
        }

        return response.toClientResult()
    }
}
