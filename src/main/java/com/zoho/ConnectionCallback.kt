package com.zoho

import com.zoho.rtcp_core.connection.IceCandidate

/**
 * What a downstream connection tells the flow that set it up: its answer to the server's offer
 * with the first local ICE candidate, that it connected (again), failed or needs a new offer from
 * the server, and the stream id of the screen it receives.
 */
internal interface ConnectionCallback {
    fun onAnswerCreated(sdp: String, iceCandidate: IceCandidate, reconnection: Boolean, retry: Boolean)

    fun onConnected(reconnection: Boolean)

    fun onScreenShareStreamId(screenShareStreamId: String)

    fun onFailed()

    /** The connection needs the server's offer anew. */
    fun onReconnection()
}
