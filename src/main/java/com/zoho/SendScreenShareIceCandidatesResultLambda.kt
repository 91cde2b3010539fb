package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SendScreenShareIceCandidatesResultLambda(
    private val state: ConferenceController,
    private val request: IceCandidatesResult
) {
    suspend operator fun invoke() {
        // Both !! checks throw before any switch to the IO dispatcher if the conference id or userId is
        // null.
        val wmsEndPoint: String = state.state.confId!!
        val userId: String = state.state.configurations?.userId!!

        // The network request runs on the IO dispatcher.
        withContext(Dispatchers.IO) {
            val job = AddPeerIceCandidatesRequest(
                "sendScreenShareIceCandidates", state.api, wmsEndPoint, userId,
                request.iceCandidates, request.reconnection, true, RtcpAnalytics.getLatestTimestamp(request.subCategory)
            )

            job()
        }
    }
}
