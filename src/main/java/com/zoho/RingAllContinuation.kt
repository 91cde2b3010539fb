package com.zoho

/**
 * Suspend continuation that delegates to [RTCPMeetingsClientImpl.ringAll].
 */
internal class RingAllContinuation(
    private val owner: RTCPMeetingsClientImpl,
) : suspend () -> WmsEventStatus {
    /**
     * Each invocation calls ringAll again; nothing is cached between calls.
     */
    override suspend fun invoke(): WmsEventStatus = owner.ringAll()
}
