package com.zoho

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SendOfferSdpAction(
    private val subcategory: SubCategory,
    private val owner: ConferenceController,
    private val offer: RTCPMeetingsMediaData
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // conferenceId, the sdp and the candidate text must all be non-null, or the !! throws
        // before sending. Media type is always AUDIO here.
        val result = withContext(Dispatchers.IO) {
            SendOfferRequest(
                "sendOfferSDP",
                owner.api,
                owner.state.confId!!,
                MediaType.AUDIO,
                offer.sdp!!,
                offer.iceCandidate?.candidate!!,
                offer.reconnection,
                offer.retry,
                RtcpAnalytics.getLatestTimestamp(subcategory)
            ).run()
        }
        // Only a successful reconnection offer marks the audio upstream as reconnecting until the
        // server's answer connects it; a first offer or a failed one does not.
        if (result.isSuccess() && offer.reconnection) {
            owner.mediaManager.connectRemoteScreen(ConnectionMode.MEDIA_AUDIO)
        }
    }
}
