package com.zoho

internal class SetParticipantAclLambda( private val controller: ConferenceController,
        private val conferenceId: String,
        private val request: MediaType,
        private val params: SetAnswerData
    ) {
        suspend operator fun invoke() {
            // Sends these ICE candidates with isRefresh always false. The timestamp is the latest
            // analytics value for params.subCategory.
            controller.api.sendIceCandidates(
                conferenceId = conferenceId,
                request = request,
                iceCandidates = params.iceCandidates,
                isRefresh = false,
                isReconnection = params.reconnection,
                time = RtcpAnalytics.getLatestTimestamp(params.subCategory)
            )
        }
    }
