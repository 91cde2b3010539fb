/*
 * Enables video through the controller, tagging the request as a reconnect of the upstream or as a
 * fresh join, depending on the configuration.
 */
package com.zoho

internal class JoinOrReconnectAction(
    private val meetingController: ConferenceController,
    private val meetingConfig: ConferenceInfo
) {
    suspend fun run() {
        val joinMode = if (meetingConfig.isReconnect) SubCategory.RECONNECT_VIDEO_UPSTREAM else SubCategory.JOIN_MEETING
        meetingController.enableVideo(joinMode, true)
    }
}
