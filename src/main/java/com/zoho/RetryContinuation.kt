package com.zoho

internal class RetryContinuation(
    private val meetingSession: ConferenceController,
) {
    suspend fun resume() {
        // Resuming amounts to a camera switch on the controller.
        meetingSession.switchCamera()
    }
}
