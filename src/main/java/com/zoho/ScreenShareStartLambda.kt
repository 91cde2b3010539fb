package com.zoho

class ScreenShareStartLambda(
    private val manager: ConferenceController,
    private val request: ConferenceInfo,
) {
    suspend operator fun invoke() {
        // Either !! throws before anything is reported if the meeting key or offer SDP is unset.
        val meetingKey = manager.state.meetingKey.value!!
        val offerSdp = request.offerSdp!!

        // Reconnect wins even when connectionMode is "planB"; any other mode falls through to
        // SCREEN_SHARE.
        val joinMode = when {
            request.isReconnect -> {
                SubCategory.RECONNECT_SCREEN_SHARE_DOWNSTREAM
            }

            request.connectionMode == "planB" -> {
                SubCategory.JOIN_MEETING
            }

            else -> {
                SubCategory.SCREEN_SHARE
            }
        }

        // A null mapping result becomes an empty list, so the report never gets null candidates.
        val remoteCandidates = IceCandidateMapper.toIceCandidates(request.remoteIceCandidates) ?: emptyList()

        ConferenceController.reportUserAction(
            action = joinMode,
            manager = manager,
            meetingKey = meetingKey,
            offerSdp = offerSdp,
            remoteCandidates = remoteCandidates,
        )
    }
}
