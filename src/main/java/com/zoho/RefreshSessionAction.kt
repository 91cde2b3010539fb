package com.zoho

class RefreshSessionAction(private val session: ConferenceController) {
    suspend operator fun invoke() {
        // Always passes isUnMuted as false, whatever the session state.
        session.handleVideoRestriction(isUnMuted = false)
    }
}
