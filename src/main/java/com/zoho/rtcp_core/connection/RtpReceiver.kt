package com.zoho.rtcp_core.connection

import app.rtcp.VideoSinkHolder
import org.webrtc.RtpReceiver as NativeRtpReceiver

class RtpReceiver(val native: NativeRtpReceiver, val track: MediaStreamTrack?) {
    val id: String
        get() = native.id()
    val parameters: RtpParametersWrapper
        get() = RtpParametersWrapper(native.parameters)

    private var onRtpHeaderCallback: ConnectionObserver? = null

    /**
     * Keeps the observer that takes the receiver's RTP header values. The served WebRTC build has
     * no per-packet header hook on RtpReceiver, so the values reach the observer through
     * onRtpHeader.
     */
    fun setRtpHeaderCallback(onRtpHeaderCallback: ConnectionObserver) {
        this.onRtpHeaderCallback = onRtpHeaderCallback
    }

    fun onRtpHeader(frameTimestamp: Long, csrcIds: Long) {
        // The observer must be a VideoSinkHolder, or the cast throws inside this callback.
        val videoSink = (onRtpHeaderCallback as VideoSinkHolder).sink
        videoSink.apply {
            // With CSRC enabled, local wall-clock milliseconds replace the RTP frame
            // timestamp.
            this.frameTimestamp = if (isCSRCEnabled) {
                System.currentTimeMillis()
            } else {
                frameTimestamp
            }
            // CSRC ids are shifted right one bit before lookup, so 10 becomes 5.
            serverUserId = getCSRCUserId(csrcIds shr 1)
        }
    }
}
