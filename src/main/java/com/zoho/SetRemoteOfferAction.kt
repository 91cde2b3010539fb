/*
 * Applies offerSdp as the remote description of the downstream connection's peer connection. A
 * DownStreamSdpObserver bound to the given scope receives the outcome. If there is no peer
 * connection yet, nothing happens.
 */
package com.zoho

import com.zoho.rtcp_core.connection.PeerConnection
import com.zoho.rtcp_core.connection.SessionDescription
import com.zoho.rtcp_core.connection.SessionDescriptionType
import kotlinx.coroutines.CoroutineScope

internal class SetRemoteOfferAction(
    private val scope: CoroutineScope,
    private val connection: DownStreamConnection,
    private val offerSdp: String
) {
    suspend fun run() {
        val peerConnection: PeerConnection? = connection.peerConnection
        peerConnection?.let { peer ->
            val description = SessionDescription(
                SessionDescriptionType.Offer, offerSdp
            )
            val observer = DownStreamSdpObserver(connection, scope)
            peer.setRemoteDescription(observer, description)
        }
    }
}
