package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ScreenShareReconnectAction(
    private val controller: ConferenceController,
    private val streamId: String,
    private val shareInfo: SubCategory
) {
    suspend operator fun invoke() {
        // Only sent while the network is available and the meeting has not ended.
        if (controller.state.flag.value && controller.state.meetingEndedScope.replayCache.isEmpty()) {
            // Building the request throws if the conference id is null, or if neither the WMS
            // configuration nor the session supplies a session id.
            val request = ReconnectPeerRequest(
                apiName = "sendScreenShareReconnection",
                apiClient = controller.api,
                meetingId = controller.state.confId!!,
                hostId = streamId,
                sessionId = controller.wmsConfiguration?.sessionId ?: controller.session?.wmsDetails?.sId!!,
                lastReceivedTime = RtcpAnalytics.getLatestTimestamp(shareInfo)
            )
            // The network call runs on the IO dispatcher.
            val result = withContext(Dispatchers.IO) {
                request.execute()
            }
            // A failed result is dropped silently; on success the downstream's next connect counts
            // as a reconnect.
            if (result.isSuccess()) {
                controller.mediaManager.secondarySession?.reconnecting = true
            }
        }
    }
}
