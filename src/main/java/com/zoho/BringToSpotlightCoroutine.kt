/*
 * Reports an INITIATED spotlight analytics event and reads the meeting id, spotlight flag and
 * latest analytics timestamp on the caller's context. It then sends the "bringToSpotlight" request
 * for the given user ids on the IO dispatcher and returns its HttpResult.
 */
package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BringToSpotlightCoroutine(
    private val viewModel: ConferenceController,
    private val userIds: List<String>
) {
    suspend operator fun invoke(): HttpResult<Any?> {
        RtcpAnalytics.reportMessage(
            viewModel.getServerTimeMillis(),
            SubCategory.BRING_TO_SPOTLIGHT,
            LogLevel.INITIATED
        )
        val api = viewModel.api
        // Throws if no conference id is set.
        val meetingId = viewModel.state.confId!!
        val spotlightEnabled = viewModel.state.spotlightEnabled.value
        val latestTimestamp = RtcpAnalytics.getLatestTimestamp(SubCategory.BRING_TO_SPOTLIGHT)
        return withContext(Dispatchers.IO) {
            setSpotlightPeersRequest(api, "bringToSpotlight", meetingId, userIds, spotlightEnabled, latestTimestamp)
        }
    }
}
