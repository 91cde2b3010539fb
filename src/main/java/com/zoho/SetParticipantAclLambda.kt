package com.zoho

internal class SetParticipantAclLambda( private val controller: ConferenceController,
        private val conferenceId: String,
        private val request: MediaType,
        private val params: IceCandidatesResult
    ) {
        suspend operator fun invoke() {
            // Sends these ICE candidates as a downstream's. The timestamp is the latest
            // analytics value for params.subCategory.
            controller.api.sendIceCandidates(
                conferenceId = conferenceId,
                type = request,
                candidates = params.iceCandidates,
                isUpstream = false,
                isReconnection = params.reconnection,
                timestamp = RtcpAnalytics.getLatestTimestamp(params.subCategory)
            )
        }
    }
