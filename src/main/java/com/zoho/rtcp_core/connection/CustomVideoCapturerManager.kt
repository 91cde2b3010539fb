/*
 * Holds one process-wide external video capturer and optional front and back camera device names.
 * setVideoCapturer replaces all four values in one call, and internal getters read them back.
 */
package com.zoho.rtcp_core.connection

import org.webrtc.VideoCapturer

object CustomVideoCapturerManager {
    private var externalVideoCapturer: VideoCapturer? = null

    private var frontCamDeviceName: String? = null
    private var backCamDeviceName: String? = null
    private var isFrontCam: Boolean = true

    internal fun getExternalVideoCapturer(): VideoCapturer? = externalVideoCapturer

    internal fun getFrontCamDeviceName(): String? = frontCamDeviceName

    internal fun getBackCamDeviceName(): String? = backCamDeviceName

    internal fun isFrontCam(): Boolean = isFrontCam

    fun setVideoCapturer(
        videoCapturer: VideoCapturer,
        frontCamDeviceName: String?,
        backCamDeviceName: String?,
        startingWithFrontCam: Boolean,
    ) {
        externalVideoCapturer = videoCapturer
        this.frontCamDeviceName = frontCamDeviceName
        this.backCamDeviceName = backCamDeviceName
        // A front-camera start is kept only when a front device name exists, so a null front name
        // forces false.
        this.isFrontCam = startingWithFrontCam && frontCamDeviceName != null
    }
}
