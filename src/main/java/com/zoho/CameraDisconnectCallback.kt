package com.zoho

import com.zoho.rtcp_core.connection.CameraStateCallback

/**
 * Watches the camera behind an upstream connection's local video: when it disconnects the local
 * video track is disabled and the listener told; when it opens again the track is enabled.
 */
internal class CameraDisconnectCallback(
    private val connection: CallConnection,
    private val onStateChanged: () -> Unit,
) : CameraStateCallback {
    override fun onCameraConnect() {
        connection.cameraTrack?.setEnabled(true)
    }

    override fun onCameraDisconnect() {
        connection.cameraTrack?.setEnabled(false)
        onStateChanged()
    }
}
