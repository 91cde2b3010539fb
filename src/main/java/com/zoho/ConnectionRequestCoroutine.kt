package com.zoho

class ConnectionRequestCoroutine(
    private val controller: ConferenceController,
    private val mediaType: MediaType,
    private val iceResult: IceCandidatesResult
) {
    /**
     * Throws NullPointerException when the state has no conference id. Candidates are reported as
     * sent, tagged with the sub-category's latest call-status timestamp.
     */
    suspend operator fun invoke() {
        controller.api.sendIceCandidates(
            conferenceId = controller.state.confId!!,
            mediaType = mediaType,
            candidates = iceResult.iceCandidates,
            isSent = true,
            isReconnection = iceResult.reconnection,
            latestCallStatusTimeStamp = CallStateUpdater.getLatestTimestamp(iceResult.subCategory)
        )
    }
}
