package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClientImpl

/**
 * Disables the spotlight through [RTCPMeetingsClientImpl.disableSpotlight].
 *
 * @property spotlightController The client the call is made on.
 */
internal class SpotlightDisableContinuation(
    private val spotlightController: RTCPMeetingsClientImpl,
) {

    /**
     * Runs [RTCPMeetingsClientImpl.disableSpotlight] and returns its result.
     */
    suspend fun run() = spotlightController.disableSpotlight()
}
