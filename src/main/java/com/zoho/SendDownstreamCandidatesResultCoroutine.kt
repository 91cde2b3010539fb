package com.zoho

import kotlinx.coroutines.CoroutineScope

internal class SendDownstreamCandidatesResultCoroutine(
    private val owner: ConferenceController,
    private val sessionId: String,
    private val options: MediaType,
    private val request: IceCandidatesResult
) {
    /**
     * The candidates go as a downstream's. The timestamp is the latest one recorded for this
     * request's subcategory.
     */
    suspend fun join(scope: CoroutineScope) {
        owner.api.sendIceCandidates(
            conferenceId = sessionId,
            type = options,
            candidates = request.iceCandidates,
            isUpstream = false,
            isReconnection = request.reconnection,
            timestamp = RtcpAnalytics.getLatestTimestamp(request.subCategory)
        )
    }
}
