/*
 * Changes the screen capturer's width, height and frame rate to the given spec, but only while the
 * session holds a screen share track; otherwise it does nothing.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.VideoCaptureSpec
import com.zoho.rtcp_core.connection.ScreenShareManager

internal class VideoCaptureFormatUpdater(
    private val session: CallConnection,
    private val captureSpec: VideoCaptureSpec
) {

    fun update() {
        session.screenShareTrack?.let { ScreenShareManager.screenCapturerAndroid.changeCaptureFormat(captureSpec.width, captureSpec.height, captureSpec.fps) }
    }
}
