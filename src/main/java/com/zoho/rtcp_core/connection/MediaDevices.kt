/*
 * Declares how media devices are listed and captured, and sends every call through
 * WebRtcMediaDevices via the companion object. The boolean getUserMedia overload builds
 * constraints inside the ConnectionContext lambda. For each requested kind, it starts from the
 * existing settings or fresh ones keyed by trackId, adjusts them through a holder, and writes them
 * back into settings before capture.
 */
package com.zoho.rtcp_core.connection

import com.zoho.rtcplatform.meetingsclient.domain.entities.VideoCaptureSpec

interface MediaDevices {
    suspend fun enumerateDevices(): List<MediaDeviceInfo>

    /**
     * The lambda runs with ConnectionContext as its receiver, so callers can replace its settings
     * before capture. The default leaves them unchanged.
     */
    suspend fun getUserMedia(streamConstraints: ConnectionContext.() -> Unit = {}): MediaStream

    suspend fun setCameraStateListener(listener: CameraStateCallback?)

    suspend fun supportsDisplayMedia(): Boolean

    /** getUserMedia with boolean for audio and video */
    suspend fun getUserMedia(
        trackId: String,
        audio: Boolean = false,
        video: Boolean = false,
        isScreenShare: Boolean = false,
        videoCaptureSpec: VideoCaptureSpec = VideoCaptureSpec(1080, 720, 15)
    ): MediaStream =
        getUserMedia {
            if (audio) {
                val constraintsHolder = AudioConstraintsHolder(
                    settings.audio ?: AudioTrackConstraints(
                        trackId = trackId
                    )
                )
                constraintsHolder.constraints = constraintsHolder.constraints.copy(
                    echoCancellation = true,
                    autoGainControl = true,
                    noiseSuppression = true
                )
                settings = settings.copy(audio = constraintsHolder.constraints)
            }
            if (video) {
                val constraintsHolder = VideoTrackConstraintsHolder(
                    settings.video ?: VideoTrackConstraints(
                        trackId = trackId,
                    )
                )
                // Facing mode, size and frame rate from videoCaptureSpec overwrite any values
                // already in settings.video. Other fields keep their existing values.
                constraintsHolder.constraints = constraintsHolder.constraints.copy(
                    facingMode = FacingMode.User,
                    height = videoCaptureSpec.height,
                    width = videoCaptureSpec.width,
                    frameRate = videoCaptureSpec.fps
                )
                settings = settings.copy(video = constraintsHolder.constraints)
            }
            if (isScreenShare) {
                val constraintsHolder = ScreenShareConstraintsHolder(
                    settings.screenShare ?: ScreenShareTrackConstraints(
                        trackId = trackId
                    )
                )
                // Unlike the camera branch, no facing mode is set for screen share.
                constraintsHolder.constraints = constraintsHolder.constraints.copy(
                    height = videoCaptureSpec.height,
                    width = videoCaptureSpec.width,
                    frameRate = videoCaptureSpec.fps
                )
                settings = settings.copy(screenShare = constraintsHolder.constraints)
            }
        }


    /**
     * Companion delegation lets callers write MediaDevices.getUserMedia(...) directly, and each
     * call is forwarded to WebRtcMediaDevices.
     */
    companion object : MediaDevices by WebRtcMediaDevices
}
