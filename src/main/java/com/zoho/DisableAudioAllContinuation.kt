package com.zoho

/**
 * Suspend continuation that delegates to [RTCPMeetingsClientImpl.disableAudioAll].
 */
internal class DisableAudioAllContinuation(
    private val owner: RTCPMeetingsClientImpl,
) : suspend () -> WmsEventStatus {
    /**
     * Passes null as the only argument; the result is returned unchanged.
     */
    override suspend fun invoke(): WmsEventStatus = owner.disableAudioAll(null)
}
