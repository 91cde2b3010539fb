package com.zoho

/**
 * Calls [RTCPMeetingsClientImpl.replaceVideoInput] on the given client.
 */
class ReplaceVideoInputContinuation(private val controller: RTCPMeetingsClientImpl) {
    /**
     * Passes null as the only argument and returns the call's result.
     */
    suspend fun replace() = controller.replaceVideoInput(null)
}
