package com.zoho

class StartUpStreamLambda(
    private val controller: ConferenceController,
    private val mediaConfig: MediaType,
    private val upStreamRequest: WMSInitiateUpstreamRequest
) {
    /**
     * Sends the request's ICE candidates for the current conference; conferenceId must be set or
     * this throws.
     */
    suspend operator fun invoke() {
        controller.api.sendIceCandidates(
            controller.state.confId!!,
            mediaConfig,
            upStreamRequest.iceCandidate,
            true,
            upStreamRequest.reconnection,
            upStreamRequest.mediaType
        )
    }
}
