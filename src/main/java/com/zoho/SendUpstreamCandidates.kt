/*
 * Sends ICE candidates for the current conference through the API, stamped with the latest
 * analytics timestamp for the mode.
 */
package com.zoho

internal suspend fun ConferenceController.sendUpstreamCandidates(
    wmsSession: MediaType,
    streamId: List<String>,
    enable: Boolean,
    mode: SubCategory
) {
    api.sendIceCandidates(
        state.confId!!,
        wmsSession,
        streamId,
        true,
        enable,
        RtcpAnalytics.getLatestTimestamp(mode)
    )
}
