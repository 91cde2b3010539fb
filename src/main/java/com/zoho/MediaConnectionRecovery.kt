package com.zoho

import com.zoho.rtcp_core.connection.IceCandidate

/**
 * Told what an upstream connection needs from the signalling side: its offer with the first local
 * ICE candidate, the local candidates gathered after it, and when the connection comes up or
 * drops.
 */
internal interface MediaConnectionRecovery {
    fun onOfferCreated(sdp: String, iceCandidate: IceCandidate, reconnection: Boolean)

    /** More local candidates wait in the connection; collectIceCandidates hands them out. */
    fun onIceCandidatesGathered()

    /** The connection is up; reconnection tells a reconnect from the first connect. */
    fun onMuteChanged(reconnection: Boolean)

    /** The connection failed and a reconnect has been started. */
    fun onConnectionClosed()
}
