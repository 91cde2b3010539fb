/*
 * Creates an SDP offer on the connection's peer connection, stores its SDP and sets it as the
 * local description, then logs an OFFER event upstream on an IO coroutine.
 */
package com.zoho

import com.zoho.rtcp_core.connection.OfferAnswerOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class CreateOfferLambda(private val connection: WebRtcConnectionManager) {
	suspend operator fun invoke() {
		// Returns without effect when the peer connection is absent or no offer is produced.
		val pc = connection.peerConnection ?: return

		val offer = pc.createOffer(OfferAnswerOptions()) ?: return
		connection.remoteSessionDescriptionString = offer.sdp
		connection.peerConnection?.setLocalDescription(offer)

		val now = connection.getTimeMillis()
		val info = OfferInfo("OFFER")

		connection.coroutineScope.launch(Dispatchers.IO) {
			DataChannelUpstreamLogger(
				now, connection, info
			)()
		}
	}
}
