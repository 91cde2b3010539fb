package com.zoho

/**
 * Calls [RTCPMeetingsClientImpl.cancelRingUser] on the given client.
 */
class RingUserCancelContinuation(private val controller: RTCPMeetingsClientImpl) {
    /**
     * Passes null as the only argument and returns the call's result.
     */
    suspend fun cancel() = controller.cancelRingUser(null)
}
