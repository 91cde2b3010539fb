/*
 * Enables audio on the controller, tagging the request as an upstream reconnect or a fresh meeting
 * join depending on settings.
 */
package com.zoho

internal class JoinMeetingLambda2(
    private val callManager: ConferenceController,
    private val settings: ConferenceInfo
) {
    suspend operator fun invoke() {
        val joinMode =
            if (settings.isReconnect) SubCategory.RECONNECT_AUDIO_UPSTREAM else SubCategory.JOIN_MEETING

        callManager.enableAudio(joinMode, true)
    }
}
