package com.zoho

class ResetStateLambda(
    private val manager: ConferenceController,
) {
    suspend operator fun invoke() {
        // Turns audio on with JoinMode.UNDEFINED passed as the session id.
        manager.enableAudio(
            sessionId = JoinMode.UNDEFINED,
            enable = true,
        )
    }
}
