package com.zoho

/**
 * Calls [MeetingMediaCore.requestChannel] on the given owner.
 */
class LogSendContinuation(private val owner: MeetingMediaCore) {

    /**
     * Passes null for all three arguments and returns the call's result.
     */
    suspend fun send() = owner.requestChannel(null, null, null)
}
