package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MediaConnectionState

import kotlinx.coroutines.delay

/**
 * Emits [MediaConnectionState.RECONNECTING] after a 2-second delay, but only if
 * the SDP has not been set.
 */
internal class ReconnectingDelayTask(
    private val mediaConnection: WebRtcConnectionManager,
) {

    /**
     * Waits 2 seconds then emits RECONNECTING unless the SDP was set.
     */
    suspend fun execute() {
        // The 2000 ms grace lets SDP negotiation finish first; if sdpSet is true by then, no
        // RECONNECTING is emitted.
        delay(2000)
        if (!mediaConnection.sdpSet) {
            mediaConnection.connectionState.tryEmit(MediaConnectionState.RECONNECTING)
        }
    }
}
