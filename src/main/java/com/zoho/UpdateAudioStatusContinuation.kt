package com.zoho

internal class UpdateAudioStatusContinuation(private val owner: RTCPMeetingsClientImpl) {
    /**
     * Updates the audio status without emitting an event.
     */
    suspend fun resume() = owner.updateAudioStatus(emitEvent = false)
}
