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
        val result = withContext(
            Dispatchers.IO,
            ApiRequestWithOptionsTask(
                endPointName = "sendOfferSDP",
                repository = owner.api,
                conferenceId = owner.state.confId!!,
                mediaType = MediaType.AUDIO,
                sdp = offer.sdp!!,
                candidate = offer.iceCandidate?.candidate!!,
                reconnection = offer.reconnection,
                retry = offer.retry,
                retryInfoTimeDiff = RtcpAnalytics.getLatestTimestamp(subcategory)
            )
        )
        // Stats are added only for a successful reconnection offer. A first offer or a failed one
        // adds none.
        if (result.isSuccess && offer.reconnection) {
            owner.mediaManager.addStats(ConnectionMode.AUDIO)
        }
    }
}
