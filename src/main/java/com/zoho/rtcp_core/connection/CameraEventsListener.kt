/*
 * Forwards WebRTC camera events to a CameraCaptureController. Opening and disconnection reach its
 * cameraStateCallback, while errors, freezes and disconnection are logged through its frame rate
 * limiter; first-frame and close events are ignored.
 */
package com.zoho.rtcp_core.connection

import org.webrtc.CameraVideoCapturer

internal class CameraEventsListener(private val cameraCaptureController: CameraCaptureController) : CameraVideoCapturer.CameraEventsHandler{
    override fun onCameraError(errorDescription: String) {
        cameraCaptureController.getFrameRateLimiter().log("Error: ${errorDescription}")
    }

    override fun onCameraDisconnected() {
        cameraCaptureController.cameraStateCallback?.onCameraDisconnect()
        cameraCaptureController.getFrameRateLimiter().log("Camera disconnected")
    }

    override fun onCameraFreezed(errorDescription: String) {
        cameraCaptureController.getFrameRateLimiter().log("Camera freezed: ${errorDescription}")
    }

    override fun onCameraOpening(cameraId: String) {
        // Fires when a device starts opening, before any frame arrives.
        cameraCaptureController.cameraStateCallback?.onCameraConnect()
    }

    override fun onFirstFrameAvailable() {
    }

    override fun onCameraClosed() {
    }
}
