package com.zoho

import com.zoho.rtcp_core.rtcp.VideoCaptureSpec

internal class VideoCaptureFormatUpdater(
    private val session: WebRtcConnectionManager,
    private val captureSpec: VideoCaptureSpec
) {

    fun update() {
        // Does nothing when there is no screen-share track.
        session.screenShareTrack?.changeCaptureFormat(captureSpec)
    }
}
