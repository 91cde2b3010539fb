package com.zoho.rtcplatform.webrtc

/**
 * What a video view tells about the video it draws: its first frame, and each new size of the
 * frames (with their rotation in degrees).
 */
interface VideoRendererListener {
    fun onFirstFrameReceived()

    fun onFrameResolutionChanged(width: Int, height: Int, rotation: Int)
}
