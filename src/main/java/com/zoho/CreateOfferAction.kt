/*
 * Creates an SDP offer on the session's peer connection, records it on the session and sets it as
 * the local description. It then reports an analytics event in the background.
 */
package com.zoho

import com.zoho.rtcp_core.connection.OfferAnswerOptions

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Action for creating and sending SDP offer.
 */
internal class CreateOfferAction(private val session: CallConnection) {
    suspend operator fun invoke() {
        // With no peer connection the action returns silently, and nothing is changed or reported.
        val pc = session.peerConnection ?: return
        val offer = pc.createOffer(OfferAnswerOptions())
        // A null offer also returns early, before any session state changes.
        if (offer == null) {
            return
        }
        session.remoteSdp = offer.sdp
        session.peerConnection?.setLocalDescription(offer)
        // The time is read here, so the report carries the moment of the offer rather than when
        // the background job runs.
        val offertime = session.clock()

        // The report is launched on the IO dispatcher and not awaited, so invoke can return first.
        session.coroutineScope.launch(Dispatchers.IO) {
            RtcpAnalytics.reportMessage(offertime, session.currentSubCategory, LogLevel.INTERMEDIATE, null, OfferInfo("OFFER"))
        }

    }
}
