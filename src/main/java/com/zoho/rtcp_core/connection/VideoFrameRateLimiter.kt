package com.zoho.rtcp_core.connection

/**
 * Receives the capture events of a video source (errors, disconnects, freezes) as log lines.
 */
fun interface VideoFrameRateLimiter {
    fun log(message: String)
}
