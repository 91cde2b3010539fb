package com.zoho

import com.zoho.rtcp_core.connection.IceCandidate

/**
 * Told what a downstream connection needs from the signalling side: its answer with the first
 * local ICE candidate, the candidates gathered after it, a reconnect, and when the connection
 * comes up or drops.
 */
internal interface MediaStateListener {
    fun onAnswerCreated(sdp: String, iceCandidate: IceCandidate, reconnection: Boolean, retry: Boolean)

    fun onConnected(reconnection: Boolean)

    fun onReconnecting()

    /** The connection moved to the next TURN server list and needs a new offer. */
    fun onReconnectNeeded()

    /** WMS and the network are up again: ask the server for a new offer. */
    fun restart()

    fun onScreenShareStream(streamId: String) {}

    fun onFirstFrameReceived() {}
}
