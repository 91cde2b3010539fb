/*
 * Waits a fixed interval and then settles a shared deferred with the outcome of a WMS connection
 * attempt. Success needs two things: the configuration's connection check must pass for the
 * controller's current user, and a session id must be set. Otherwise the deferred receives a
 * timeout failure.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPWMSConfiguration
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay

internal class WmsConnectionTimeoutTask(
    private val configuration: RTCPWMSConfiguration,
    private val controller: ConferenceController,
    private val deferred: CompletableDeferred<RTCPMeetingsClientResult<Unit>?>
) {
    suspend fun run() {
        // 10000 ms, so the result is decided ten seconds after run starts.
        delay(10000)
        val state = configuration.isWMSSessionConnected
        // Requires the controller's configurations and userId to be non-null, or this throws.
        // isWMSSessionConnected is a function value invoked with that userId.
        if (state(controller.state.configurations?.userId!!) && configuration.sessionId != null) {
            // If another path already completed the deferred, complete returns false and the
            // earlier result stands.
            deferred.complete(RTCPMeetingsClientResult.success(Unit))
        } else {
            deferred.complete(
                MeetingsClientFailures.failure("Web socket connection timeout.")
            )
        }
    }
}
