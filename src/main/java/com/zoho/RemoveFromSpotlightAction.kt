package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RemoveFromSpotlightAction(
    private val client: ConferenceController,
    private val conferenceId: String,
) {
    suspend fun run(): HttpResult<Unit?> {
        RtcpAnalytics.reportMessage(
            client.getServerTimeMillis(),
            SubCategory.REMOVE_FROM_SPOTLIGHT,
            LogLevel.INITIATED
        )
        // api, confId and the timestamp are read before switching to IO; a null confId throws
        // here.
        val api = client.api
        val confId = client.state.confId!!
        val latestTimestamp = RtcpAnalytics.getLatestTimestamp(SubCategory.REMOVE_FROM_SPOTLIGHT)
        return withContext(Dispatchers.IO) {
            // Two ids are passed: the state's confId and the constructor's conferenceId, the member
            // taken out of the spotlight.
            postApiCoroutine<Unit, Unit>("removeFromSpotlight", api) {
                clearPeerSpotlight(confId, conferenceId, latestTimestamp)
            }
        }
    }
}
