/*
 * Picks a camera device and reports the capture frame rate and size that the device supports, for
 * a WebRTC video source. When an external capturer is passed in, device names and facing come from
 * CustomVideoCapturerManager, and the requested fps and size are returned unchanged. Otherwise
 * createCapturer walks the Camera2 device list, remembers the first front and first back names,
 * and builds a capturer on the front one when present. getCaptureFps and getCaptureSize then query
 * formats of that same device, so createCapturer must run before them. switchCamera flips the live
 * capturer and updates the facing flag that isCapturerEnabled returns.
 */
package com.zoho.rtcp_core.connection

import org.webrtc.CameraEnumerationAndroid
import org.webrtc.Camera2Enumerator
import org.webrtc.Size
import org.webrtc.VideoCapturer
import org.webrtc.VideoSource
import org.webrtc.CameraVideoCapturer
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

internal class CameraCaptureController(
    private val constraints: VideoTrackConstraints,
    videoSource: VideoSource,
    capturer: VideoCapturer?
) : VideoCapturerSource(videoSource = videoSource, isScreenCast = false, capturer = capturer) {

    /**
     * Null until known; otherwise tells whether the active camera faces the user.
     */
    private var frontCam: Boolean? = null
    /**
     * When an external capturer exists and no value is set yet, the argument is ignored and the
     * manager's answer is stored; in every other case the argument is stored as given.
     */
    private fun setFrontCam(front: Boolean?){
        frontCam = if(capturer != null && frontCam==null) {
            CustomVideoCapturerManager.isFrontCam()
        } else front
    }
    private var frontCamDeviceName: String? = null
    private var backCamDeviceName: String? = null
    private val tag = "CameraCaptureController"
    /**
     * Created once per controller, so createCapturer and both format queries see the same device
     * list.
     */
    private val enumerator = Camera2Enumerator(AppContextManager.applicationContext)

    /**
     * Receives connect and disconnect events forwarded by CameraEventsListener; while null those
     * events are dropped.
     */
    var cameraStateCallback: CameraStateCallback? = null

    override fun getCaptureFps(): Int {
        // Falls back to 15 fps when the constraints give no frame rate.
        val fps = constraints.frameRate ?: 15
        if (capturer != null)
            return fps
        // The front device is preferred, with the back as fallback. The names are set only by
        // createCapturer, so this relies on it having run first.
        val formats = enumerator.getSupportedFormats(getFrontCamDeviceName() ?: getBackCamDeviceName())?.map {
            it.framerate
        } ?: emptyList()
        // An empty or null format list for the chosen device ends in CameraNotFoundException
        // carrying the constraints.
        if (formats.isNullOrEmpty()) {
            throw CameraNotFoundFactory.createCameraNotFound(constraints)
        } else {
            val closestSupportedFramerateRange =
                CameraEnumerationAndroid.getClosestSupportedFramerateRange(formats, fps)
            // WebRTC ranges are in thousandths of a frame per second: for a request of 30 and a
            // closest range of 15000..24000 this gives 15..24, and coerceIn returns 24.
            val maxSupportedFps: Int = closestSupportedFramerateRange.max / 1000
            val minSupportedFps: Int = closestSupportedFramerateRange.min / 1000
            return fps.coerceIn(minSupportedFps, maxSupportedFps)
        }
    }

    override fun getCaptureSize(): Size {
        // Without constraints the request is 1080 wide by 720 high; with an external capturer that
        // request is returned as is.
        val width = constraints.width ?: 1080
        val height = constraints.height ?: 720
        if (capturer != null)
            return Size(width, height)
        val formats = enumerator.getSupportedFormats(getFrontCamDeviceName() ?: getBackCamDeviceName())?.map {
            Size(it.width, it.height)
        } ?: emptyList()
        if (formats.isNullOrEmpty()) {
            throw CameraNotFoundFactory.createCameraNotFound(constraints)
        } else {
            // Returns the supported size nearest the requested width and height, not necessarily
            // the exact request.
            val photoSize =
                CameraEnumerationAndroid.getClosestSupportedSize(formats, width, height)
            return photoSize
        }
    }

    /**
     * With an external capturer both getters ask CustomVideoCapturerManager and never read the
     * stored name fields.
     */
    private fun getBackCamDeviceName(): String?{
        return if(capturer == null)
            backCamDeviceName
        else
            CustomVideoCapturerManager.getBackCamDeviceName()
    }
    private fun getFrontCamDeviceName(): String?{
        return if(capturer == null)
            frontCamDeviceName
        else
            CustomVideoCapturerManager.getFrontCamDeviceName()
    }

    /**
     * With an external capturer the value is read lazily from CustomVideoCapturerManager.
     * Otherwise it stays null until createCapturer finds a front-facing device.
     */
    override fun isCapturerEnabled(): Boolean? {
        if(capturer != null && frontCam == null){
            setFrontCam(CustomVideoCapturerManager.isFrontCam())
        }
        return frontCam
    }

    override fun createCapturer(): VideoCapturer {
        val devices = enumerator.deviceNames
        for (deviceName in devices) {
            // A name fills the front slot only while that slot is empty, so the first front-facing
            // device wins; the back slot works the same way.
            if (enumerator.isFrontFacing(deviceName) && getFrontCamDeviceName() == null) {
                setFrontCam(true)
                frontCamDeviceName = if(capturer == null) deviceName else CustomVideoCapturerManager.getFrontCamDeviceName()
            } else if (!enumerator.isFrontFacing(deviceName) && getBackCamDeviceName() == null) {
                backCamDeviceName = if(capturer == null) deviceName else CustomVideoCapturerManager.getBackCamDeviceName()
            }
            // Stops as soon as both a front and a back name are known.
            if (getFrontCamDeviceName() != null && getBackCamDeviceName() != null)
                break
        }
        // Uses the front device when one was found, else the back one.
        return enumerator.createCapturer(getFrontCamDeviceName() ?: getBackCamDeviceName(), CameraEventsListener(this))
    }

    /** Switches the capture to the other camera; isCapturerEnabled then tells whether it faces the user. */
    suspend fun switchCamera() = suspendCoroutine { continuation ->
        (cameraCapturer as CameraVideoCapturer).switchCamera(object : CameraVideoCapturer.CameraSwitchHandler {
            override fun onCameraSwitchDone(isFrontCamera: Boolean) {
                // Set before resuming, so a caller sees the new facing as soon as switchCamera
                // returns.
                frontCam = isFrontCamera
                continuation.resume(Unit)
            }

            override fun onCameraSwitchError(errorDescription: String?) {
                // A failed switch resumes the caller with an IllegalStateException holding the
                // description.
                continuation.resumeWithException(IllegalStateException(errorDescription))
            }
        })
    }
}
