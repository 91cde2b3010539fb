package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SendScreenShareIceCandidates(
    private val session: ConferenceController,
    private val conferenceId:String,
    private val streamId:String,
    private val candidates : List<String>,
    private val isPublisher: Boolean,
    private val feature: SubCategory
) {
    /**
     * Returns Unit, and the outcome of the call is discarded, so callers get no success or
     * failure signal.
     */
    suspend operator fun invoke() {
        val api = session.api
        val timestamp = RtcpAnalytics.getLatestTimestamp(feature)
        // The call runs on the IO dispatcher, tagged with the timestamp of the given feature.
        withContext(Dispatchers.IO) {
            api.sendScreenShareIceCandidates(
                conferenceId,
                streamId,
                candidates,
                isPublisher,
                false,
                timestamp
            )
        }
    }
}
