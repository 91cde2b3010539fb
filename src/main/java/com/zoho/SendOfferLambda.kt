package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine body that sends the offer SDP and ICE candidate of [offer] over the data channel
 * on the IO dispatcher, together with the latest timestamp of the sub-category.
 */
internal class SendOfferLambda(
    private val subCategory: SubCategory,
    private val session: ConferenceController,
    private val offer: RTCPMeetingsMediaData
){
    suspend operator fun invoke() {
        // The request, including the timestamp lookup, runs on the IO dispatcher, and the caller's
        // context resumes afterwards.
        val response = withContext(Dispatchers.IO) {
            // The conference id, offer SDP and candidate are all required; any null one throws
            // before the request is sent.
            SendOfferRequest(
                "sendOfferSDP",
                session.api,
                session.state.confId!!,
                MediaType.DATA_CHANNEL,
                offer.sdp!!,
                offer.iceCandidate?.candidate!!,
                offer.reconnection,
                offer.retry,
                RtcpAnalytics.getLatestTimestamp(subCategory)
            ).run()
        }

        if (response.isSuccess() && offer.reconnection) {
            session.mediaManager;
            return
        }

        return
    }
}
