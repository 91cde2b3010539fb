package com.zoho

internal class SetParticipantAclLambda( private val controller: ConferenceController,
        private val conferenceId: String,
        private val request: MediaType,
        private val params: SetAnswerData
    ) {
        suspend operator fun invoke() {
            // Sends these ICE candidates as a downstream's (false, as the downstreams' signalling
            // does), with whether they are a reconnection's. The timestamp is the latest analytics
            // value for params.subCategory.
            controller.api.sendIceCandidates(
                conferenceId,
                request,
                params.iceCandidates.map { it.toString() },
                false,
                params.reconnection,
                RtcpAnalytics.getLatestTimestamp(params.subCategory)
            )
        }
    }
