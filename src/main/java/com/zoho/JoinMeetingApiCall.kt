/*
 * Wraps one join request as a suspending callable. invoke reads the current meeting id, session
 * state and configuration from the controller, calls the api, and passes the raw response to
 * ResponseMapper.toClientResult.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper

/**
 * Joins the current meeting with the given token, using the controller's media,
 * session and configuration state, and maps the response.
 */
internal class JoinMeetingApiCall(
    private val meetingManager: ConferenceController,
    private val token: String,
    private val timestamp: Long?,
    private val audioOnly: Boolean,
) {
    /**
     * confId!! throws NullPointerException when no meeting id is set. A null lastError is sent as
     * an empty string.
     */
    suspend operator fun invoke() = ResponseMapper.toClientResult(
        meetingManager.api.joinMeeting(
            meetingId = meetingManager.state.confId!!,
            jwtToken = token,
            audioStarted = meetingManager.mediaManager.isAudioSessionOpen(),
            videoStarted = meetingManager.mediaManager.isVideoSessionOpen(),
            sessionId = sessionId(),
            silent = silentMember(),
            officialDeviceDetails = meetingManager.state.extraParams,
            errorString = meetingManager.state.lastError ?: "",
            module = timestamp,
            isGridViewEnabled = gridViewEnabled(),
            audioOnly = audioOnly,
        )
    )

    /**
     * The id from wmsConfiguration is preferred, with the session's wmsDetails as the fallback. If
     * both are missing, !! throws before any request is sent.
     */
    private fun sessionId(): String = meetingManager.wmsConfiguration?.sessionId
        ?: meetingManager.session?.wmsDetails?.sId!!

    /**
     * This throws NullPointerException when configurations or isSilentMember is null, so
     * configurations must be loaded before invoke.
     */
    private fun silentMember(): Boolean = meetingManager.state.configurations?.isSilentMember!!

    /**
     * A missing configuration, missing globalSettings or null flag all count as false. Only an
     * explicit true enables grid view.
     */
    private fun gridViewEnabled(): Boolean =
        meetingManager.state.configurations?.globalSettings?.isDefaultGridViewEnabled == true
}
