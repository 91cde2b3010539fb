/*
 * Supplies the screen capturer held by ScreenShareManager to a screen-cast video source. Both
 * format getters default to 1080 by 720 at 15 fps. As a side effect, each pushes that format to
 * the shared capturer before returning its value, so calling either one reconfigures the capture.
 */
package com.zoho.rtcp_core.connection

import org.webrtc.Size
import org.webrtc.VideoCapturer
import org.webrtc.VideoSource

internal class ScreenShareCaptureController(private val constraints: ScreenShareTrackConstraints,
                                            videoSource: VideoSource
):
    VideoCapturerSource(videoSource = videoSource, isScreenCast = true, null) {

    override fun createCapturer(): VideoCapturer {
        return ScreenShareManager.screenCapturerAndroid
    }

    override fun getCaptureFps(): Int {
        val width = constraints.width ?: 1080
        val height = constraints.height ?: 720
        val fps = constraints.frameRate ?: 15
        ScreenShareManager.screenCapturerAndroid.changeCaptureFormat(width, height, fps)
        return fps
    }

    override fun getCaptureSize(): Size {
        val width = constraints.width ?: 1080
        val height = constraints.height ?: 720
        val fps = constraints.frameRate ?: 15
        ScreenShareManager.screenCapturerAndroid.changeCaptureFormat(width, height, fps)
        return Size(width, height)
    }
}
