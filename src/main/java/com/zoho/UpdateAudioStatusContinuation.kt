package com.zoho

internal class UpdateAudioStatusContinuation(private val owner: MeetingClient) {
    /**
     * Updates the audio status without emitting an event.
     */
    suspend fun resume() = owner.updateAudioStatus(emitEvent = false)
}
