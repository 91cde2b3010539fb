/*
 * Holds capture width, height and frame rate, plus an optional bitrate range and priority.
 */
package com.zoho.rtcplatform.meetingsclient.domain.entities

data class VideoCaptureSpec(val width: Int, val height: Int, val fps: Int, val bitrate: Bitrate? = null) {

    data class Bitrate(val minBitrateBps: Int, val maxBitrateBps: Int, val bitratePriority: Int)

}
