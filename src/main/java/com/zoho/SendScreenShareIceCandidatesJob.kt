/*
 * Sends a participant's screen-share ICE candidates as a suspend job: it takes the API from the
 * owning ConferenceController, switches to the IO dispatcher, then builds and immediately invokes
 * an AddPeerIceCandidatesRequest.
 */
package com.zoho

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SendScreenShareIceCandidatesJob(private val owner: ConferenceController, private val conferenceId: String, private val participantId: String, private val iceInfo: IceCandidatesResult) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val api = owner.api
        // The passed scope is unused, and the job suspends until the request returns.
        withContext(Dispatchers.IO) {
            AddPeerIceCandidatesRequest(
                "sendScreenShareIceCandidates",
                api,
                conferenceId,
                participantId,
                iceInfo.iceCandidates,
                iceInfo.reconnection,
                false,
                RtcpAnalytics.getLatestTimestamp(iceInfo.subCategory)
            )()
        }
    }
}
