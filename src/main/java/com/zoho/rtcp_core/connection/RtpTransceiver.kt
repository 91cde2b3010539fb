/*
 * Pairs a native transceiver with the wrapped tracks its caller looked up, so its receiver and
 * sender wrappers carry them. The other properties and stop act on the native object directly.
 */
package com.zoho.rtcp_core.connection

import org.webrtc.RtpTransceiver as NativeRtpTransceiver

/**
 * One transceiver of a peer connection with the wrapped tracks of its two sides.
 */
class RtpTransceiver internal constructor(
    val transceiver: NativeRtpTransceiver,
    val receiverTrack: MediaStreamTrack?,
    val senderTrack: MediaStreamTrack?,
) {
    val mid: String? get() = transceiver.mid

    /**
     * Builds a new wrapper on each read, around the same native receiver and track.
     */
    val receiver: RtpReceiver get() = RtpReceiver(transceiver.receiver, receiverTrack)

    val sender: RtpSender get() = RtpSender(transceiver.sender, senderTrack)

    val stopped: Boolean get() = transceiver.isStopped

    /**
     * Any native direction not listed, such as a stopped transceiver's, reads as Stopped.
     */
    val direction: TransceiverDirection
        get() = when (transceiver.direction) {
            org.webrtc.RtpTransceiver.RtpTransceiverDirection.SEND_RECV -> TransceiverDirection.SendRecv
            org.webrtc.RtpTransceiver.RtpTransceiverDirection.SEND_ONLY -> TransceiverDirection.SendOnly
            org.webrtc.RtpTransceiver.RtpTransceiverDirection.RECV_ONLY -> TransceiverDirection.RecvOnly
            org.webrtc.RtpTransceiver.RtpTransceiverDirection.INACTIVE -> TransceiverDirection.Inactive
            else -> TransceiverDirection.Stopped
        }

    fun stop() = transceiver.stop()
}
