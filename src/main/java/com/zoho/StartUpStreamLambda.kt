/*
 * Sends the upstream ICE candidates for the current conference through the controller's API.
 */
package com.zoho

internal class StartUpStreamLambda(
    private val controller: ConferenceController,
    private val mediaConfig: MediaType,
    private val upStreamRequest: IceCandidatesResult
) {
    suspend operator fun invoke() {
        // confId must already be set, or the !! throws before the request starts; the timestamp is
        // the latest analytics value for this subcategory.
        controller.api.sendIceCandidates(
            controller.state.confId!!,
            mediaConfig,
            upStreamRequest.iceCandidates,
            true,
            upStreamRequest.reconnection,
            RtcpAnalytics.getLatestTimestamp(upStreamRequest.subCategory)
        )
    }
}
