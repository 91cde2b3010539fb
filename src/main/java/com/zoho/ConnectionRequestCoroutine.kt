/*
 * Sends upstream ICE candidates for one media type to the conference API, with the result's
 * reconnection flag and the latest analytics timestamp for its sub-category.
 */
package com.zoho

internal class ConnectionRequestCoroutine(
    private val controller: ConferenceController,
    private val mediaType: MediaType,
    private val iceResult: IceCandidatesResult
) {
    suspend operator fun invoke() {
        controller.api.sendIceCandidates(
            conferenceId = controller.state.confId!!,
            type = mediaType,
            candidates = iceResult.iceCandidates,
            isUpstream = true,
            isReconnection = iceResult.reconnection,
            timestamp = RtcpAnalytics.getLatestTimestamp(iceResult.subCategory)
        )
    }
}
