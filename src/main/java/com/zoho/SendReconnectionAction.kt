package com.zoho

/**
 * Sends an audio reconnection request while the cameraOn flag is set and no user
 * is selected; on success the media manager is told about the audio connection.
 */
internal class SendReconnectionAction(
    private val meetingManager: ConferenceController,
    private val reconnectInfo: SubCategory,
) {
    suspend operator fun invoke() {
        // No request is sent when cameraOn is false or when a user is selected.
        if (!meetingManager.state.flag.value || meetingManager.state.meetingEnded.value)
            return

        // Always asks for AUDIO; throws if the conference id is missing, or if both session id
        // sources are null.
        val result = meetingManager.api.sendReconnection(
            meetingManager.state.confId!!,
            MediaType.AUDIO,
            meetingManager.wmsConfiguration?.sessionId ?: meetingManager.session?.wmsDetails?.sId!!,
            RtcpAnalytics.getLatestTimestamp(reconnectInfo),
        )
        // On failure nothing is added and the result is dropped.
        if (result.isSuccess()) {
            meetingManager.mediaManager.audioSession?.reconnecting = true
        }
    }
}
