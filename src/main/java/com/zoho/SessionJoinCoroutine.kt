package com.zoho

import kotlinx.coroutines.CoroutineScope

internal class SessionJoinCoroutine(
    private val owner: ConferenceController,
    private val sessionId: String,
    private val options: MediaType,
    private val request: IceCandidatesResult
) {
    /**
     * TURN is never forced here. The timestamp is the latest one recorded for this request's
     * subcategory.
     */
    suspend fun join(scope: CoroutineScope) {
        owner.api.sendIceCandidates(
            sessionId = sessionId,
            rtcpAuth = options,
            candidates = request.iceCandidates,
            forceTurnUrl = false,
            isReconnection = request.reconnection,
            timestamp = RtcpAnalytics.getLatestTimestamp(request.subCategory)
        )
    }
}
