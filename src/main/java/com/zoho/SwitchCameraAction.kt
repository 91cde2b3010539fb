/*
 * Switches the connection's camera track and reports whether it is now front-facing, or null when
 * there is no camera track.
 */
package com.zoho

internal class SwitchCameraAction(
    private val owner: CallConnection,
) {
    suspend fun run(): Boolean? {
        owner.cameraTrack?.switchCamera()
        return owner.cameraTrack?.isFrontCam()
    }
}
