package com.zoho

/**
 * Calls [CallState2.requestChannel] on the given owner.
 */
class LogSendContinuation(private val owner: CallState2) {

    /**
     * Passes null for all three arguments and returns the call's result.
     */
    suspend fun send() = owner.requestChannel(null, null, null)
}
