/*
 * Sends ICE candidates as a sendScreenShareIceCandidates request. The request uses the
 * controller's api, conference id and user id, plus the timestamp that
 * RtcpAnalytics.getLatestTimestamp returns for timeSource, and it runs on the IO dispatcher.
 */
package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SendScreenShareIceCandidatesLambda(
    private val controller: ConferenceController,
    private val candidates: List<String>,
    private val isScreenShare: Boolean,
    private val timeSource: SubCategory
) {
    suspend fun invoke() {
        val api = controller.api
        // Throws NullPointerException if the state has no conference id, no configurations or no
        // user id.
        val conferenceId = controller.state.confId!!
        val userId = controller.state.configurations?.userId!!
        val timestamp = RtcpAnalytics.getLatestTimestamp(timeSource)
        
        withContext(Dispatchers.IO) {
            AddPeerIceCandidatesRequest(
                "sendScreenShareIceCandidates",
                api,
                conferenceId,
                userId,
                candidates,
                isScreenShare,
                true,
                timestamp
            )()
        }
    }
}
