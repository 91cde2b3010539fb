package com.zoho.rtcp_core.connection

import org.webrtc.RtpSender as NativeRtpSender

/**
 * The sending side of one track on a peer connection.
 */
class RtpSender internal constructor(val native: NativeRtpSender, val track: MediaStreamTrack?) {
    val id: String get() = native.id()

    val parameters: RtpParametersWrapper get() = RtpParametersWrapper(native.parameters)

    /**
     * Sets the send bitrate range and priority on every encoding of the sender. Returns whether
     * the sender took the parameters.
     */
    fun setBitrate(minBitrateBps: Int, maxBitrateBps: Int, bitratePriority: Int): Boolean {
        val parameters = native.parameters
        parameters.encodings.forEach {
            it.minBitrateBps = minBitrateBps
            it.maxBitrateBps = maxBitrateBps
            it.bitratePriority = bitratePriority.toDouble()
        }
        return native.setParameters(parameters)
    }

    fun replaceTrack(track: MediaStreamTrack?): Boolean = native.setTrack(track?.android, false)
}
