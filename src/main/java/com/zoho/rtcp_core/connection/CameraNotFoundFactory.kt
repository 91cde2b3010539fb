/*
 * Builds CameraNotFoundException with a message that appends the constraints' string form, so the
 * requested settings appear in the error.
 */
package com.zoho.rtcp_core.connection

internal class CameraNotFoundFactory {
    companion object{
        internal fun createCameraNotFound(constraints: VideoTrackConstraints): CameraNotFoundException {
            return CameraNotFoundException("Camera not found. $constraints")
        }
    }
}
