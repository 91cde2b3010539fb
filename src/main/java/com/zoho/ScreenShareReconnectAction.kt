package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ScreenShareReconnectAction(
    private val controller: ConferenceController,
    private val streamId: String,
    private val shareInfo: SubCategory
) {
    suspend operator fun invoke() {
        // Only sent while screen sharing is active and nothing is pending.
        if (controller.state.isScreenShareActive.value && controller.state.pendingRequest.value == null) {
            // Building the request throws if userId is null, or if neither the WMS configuration
            // nor the session supplies a session id.
            val request = FetchMeetingRequest(
                apiName = "sendScreenShareReconnection",
                api = controller.api,
                userId = controller.state.userId!!,
                streamId = streamId,
                sessionId = controller.wmsConfiguration?.sessionId ?: controller.session?.wmsDetails?.sId!!,
                lastReceivedTime = RtcpAnalytics.getLatestTimestamp(shareInfo)
            )
            // The network call runs on the IO dispatcher.
            val result = withContext(Dispatchers.IO) {
                request.invoke()
            }
            // A failed result is dropped silently; only success notifies the reconnection handler.
            if (result.isSuccess) {
                controller.reconnectionHandler.onReconnected(ConnectionMode.SCREEN_SHARE)
            }
        }
    }
}
