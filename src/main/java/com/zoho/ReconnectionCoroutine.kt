/*
 * Asks the API to reconnect the conference's video media on the IO dispatcher and, when the
 * request succeeds, flags the media manager's stream session as reconnecting.
 */
package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ReconnectionCoroutine(
    private val controller: ConferenceController,
    private val subCategory: SubCategory
) {
    suspend operator fun invoke() {
        // Does nothing unless the network is available and the meeting has not ended.
        if (!controller.state.flag.value || controller.state.meetingEndedScope.replayCache.isNotEmpty()) {
            return
        }
        val api = controller.api
        val conferenceId = controller.state.confId!!
        val mediaType = MediaType.VIDEO
        // Prefers the WMS configuration's session id and falls back to the session's WMS details;
        // throws if neither gives one.
        val sessionId = controller.wmsConfiguration?.sessionId ?: controller.session?.wmsDetails?.sId!!
        val latestCallStatusTimeStamp = RtcpAnalytics.getLatestTimestamp(subCategory)
        val response = withContext(Dispatchers.IO) {
            ReconnectConferenceRequest("sendReconnection", api, conferenceId, mediaType, sessionId, latestCallStatusTimeStamp)()
        }
        // A failed response leaves the stream session unchanged.
        if (response.isSuccess()) {
            // The video downstream's next connect counts as a reconnect.
            controller.mediaManager.apply {
                streamSession?.reconnecting = true
            }
        }
    }
}
