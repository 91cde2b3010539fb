/*
 * Holds a single process-wide screen capturer built from a media projection permission result.
 * configureScreenSharing must run before screenCapturerAndroid is read, or the read throws.
 * dispose releases the capturer, and later reads throw again until it is reconfigured.
 */
package com.zoho.rtcp_core.connection

import android.content.Intent
import android.media.projection.MediaProjection
import org.webrtc.ScreenCapturerAndroid

object ScreenShareManager {

    private var screenCapturer: ScreenCapturerAndroid? = null
    internal val screenCapturerAndroid: ScreenCapturerAndroid
        get() = screenCapturer
            ?: throw NullPointerException("ScreenShareComponents not found! Please set the screen share components by invoking ScreenShareManager.configureScreenSharing")

    fun configureScreenSharing(
        mediaProjectionPermissionResultData: Intent,
        mediaProjectionCallback: MediaProjection.Callback
    ) {
        screenCapturer = ScreenCapturerAndroid(mediaProjectionPermissionResultData, mediaProjectionCallback)
    }

    internal fun dispose() {
        screenCapturer?.dispose()
        screenCapturer = null
    }
}
