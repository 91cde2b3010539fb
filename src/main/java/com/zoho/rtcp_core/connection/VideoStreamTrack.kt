package com.zoho.rtcp_core.connection

import org.webrtc.VideoSink
import org.webrtc.VideoTrack

/**
 * A video track. A local track owns the capturer that feeds it: enabling the track starts the
 * capture, disabling or stopping it stops the capture. A remote track has none.
 */
class VideoStreamTrack internal constructor(
    android: VideoTrack,
    private val videoCaptureController: VideoCapturerSource? = null,
) : MediaStreamTrack(android) {

    init {
        videoCaptureController?.startCapture()
    }

    private val videoTrack: VideoTrack get() = android as VideoTrack

    fun addSink(sink: VideoSink) = videoTrack.addSink(sink)

    fun removeSink(sink: VideoSink) = videoTrack.removeSink(sink)

    /** Whether the camera behind this local track faces the user; null when not known. */
    fun isFrontCam(): Boolean? = videoCaptureController?.isCapturerEnabled()

    /** Switches a local camera track to the other camera; a remote track has none. */
    suspend fun switchCamera() {
        (videoCaptureController as? CameraCaptureController)?.switchCamera()
    }

    override fun onSetEnabled(enabled: Boolean) {
        if (enabled) videoCaptureController?.startCapture() else videoCaptureController?.stopCapture()
    }

    override fun onStop() {
        videoCaptureController?.stopCapture()
    }
}
