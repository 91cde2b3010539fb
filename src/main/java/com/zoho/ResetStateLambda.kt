package com.zoho

class ResetStateLambda(
    private val manager: ConferenceController,
) {
    suspend operator fun invoke() {
        // Turns audio on with SubCategory.UNDEFINED passed as the session id.
        manager.enableAudio(
            sessionId = SubCategory.UNDEFINED,
            enable = true,
        )
    }
}
