/*
 * Wraps a native WebRTC ICE candidate and copies its mid, line index and SDP text into fields. The
 * public constructor builds the native object first.
 */
package com.zoho.rtcp_core.connection

import org.webrtc.IceCandidate as NativeIceCandidate

/** Ice Candidate */
class IceCandidate internal constructor(
    val native: NativeIceCandidate,
) {
    val sdpMid: String = native.sdpMid
    val sdpMLineIndex = native.sdpMLineIndex
    val candidate: String = native.sdp
    constructor(sdpMid: String, sdpMLineIndex: Int, candidate: String) : this(
        NativeIceCandidate(sdpMid, sdpMLineIndex, candidate)
    )

    override fun toString(): String = native.toString()
}
