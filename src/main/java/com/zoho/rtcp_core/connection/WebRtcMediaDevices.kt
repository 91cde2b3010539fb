/*
 * Exposes media capture devices as a singleton. getUserMedia runs the caller's builder on a fresh
 * ConnectionContext, then creates audio, camera and screen share tracks in that order for
 * whichever constraints are set. It packs them into a new local MediaStream. The last camera
 * controller it creates is kept in cameraCaptureController, which is how setCameraStateListener
 * reaches the camera. enumerateDevices lists Camera2 device names, and display media is reported
 * as unsupported.
 */
package com.zoho.rtcp_core.connection

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import org.webrtc.Camera2Enumerator
import org.webrtc.MediaConstraints
import java.util.UUID

object WebRtcMediaDevices : MediaDevices {
    /**
     * Replaced on every getUserMedia call that includes video; null before the first such call.
     */
    internal var cameraCaptureController: CameraCaptureController? = null

    override suspend fun setCameraStateListener(listener: CameraStateCallback?) {
        // Before any video track has been created the controller is null, and the listener is
        // dropped.
        cameraCaptureController?.cameraStateCallback = listener
    }

    override suspend fun getUserMedia(type: ConnectionContext.() -> Unit): MediaStream {
        val context = ConnectionContext()
        type(context)
        val configuration = context.settings
        // Declared outside the local functions so the catch below can dispose the audio objects if
        // the video step throws.
        var createdAudioSource: org.webrtc.AudioSource? = null
        var createdAudioTrack: org.webrtc.AudioTrack? = null

        fun prepareAudioTrack(trackInstruction: AudioTrackConstraints): AudioStreamTrack? {
            val permission =
                ContextCompat.checkSelfPermission(
                    AppContextManager.applicationContext,
                    Manifest.permission.RECORD_AUDIO
                )
            // A denied microphone permission aborts the whole call with RtcpSignalException before
            // anything is created.
            return if (permission == PackageManager.PERMISSION_DENIED) {
                throw RtcpSignalException()
            } else {
                val constraints = MediaConstraints()
                with(constraints.mandatory) {
                    // Only flags that are set become mandatory constraints. With echoCancellation
                    // true and the other two null, the single pair googEchoCancellation=true is
                    // added.
                    val audioConstraintsMap = mutableMapOf<String, String>()
                    trackInstruction.echoCancellation?.let {
                        audioConstraintsMap["googEchoCancellation"] = it.toString()
                    }
                    trackInstruction.autoGainControl?.let {
                        audioConstraintsMap["googAutoGainControl"] = it.toString()
                    }
                    trackInstruction.noiseSuppression?.let {
                        audioConstraintsMap["googNoiseSuppression"] = it.toString()
                    }
                    addAll(audioConstraintsMap.map {
                        MediaConstraints.KeyValuePair(it.key, it.value)
                    })
                }
                val source = WebRtc.peerConnectionFactory.createAudioSource(constraints)
                createdAudioSource = source
                val audioTrack = WebRtc.peerConnectionFactory.createAudioTrack(
                    trackInstruction.trackId,
                    source
                )
                createdAudioTrack = audioTrack
                AudioStreamTrack(audioTrack, source)
            }
        }

        fun prepareScreenShareTrack(trackInstruction: ScreenShareTrackConstraints): VideoStreamTrack {
            // The true argument marks the source as a screen cast.
            val source = WebRtc.peerConnectionFactory.createVideoSource(true)
            val screenShareCaptureController = ScreenShareCaptureController(trackInstruction, source)
            val videoTrack = WebRtc.peerConnectionFactory.createVideoTrack(
                trackInstruction.trackId, source
            )
            return VideoStreamTrack(videoTrack, screenShareCaptureController)
        }

        fun prepareVideoTrack(trackInstruction: VideoTrackConstraints): VideoStreamTrack {
            val permission =
                ContextCompat.checkSelfPermission(
                    AppContextManager.applicationContext,
                    Manifest.permission.CAMERA
                )
            // A denied camera permission throws RtcpConnectionException, which triggers the audio
            // cleanup in the caller's catch.
            return if (permission == PackageManager.PERMISSION_DENIED) {
                throw RtcpConnectionException()
            } else {
                val source = WebRtc.peerConnectionFactory.createVideoSource(false)
                // When CustomVideoCapturerManager returns an external capturer, the controller
                // uses that capturer's settings instead of its own Camera2 lookup.
                val cameraCaptureController = CameraCaptureController(trackInstruction, source,
                    CustomVideoCapturerManager.getExternalVideoCapturer()
                )
                // Stored on the singleton, so a later video request replaces this controller.
                this.cameraCaptureController = cameraCaptureController
                val videoTrack = WebRtc.peerConnectionFactory.createVideoTrack(
                    trackInstruction.trackId, source
                )
                VideoStreamTrack(videoTrack, cameraCaptureController)
            }
        }
        val audioStreamTrack = configuration.audio?.let {
            prepareAudioTrack(it)
        }
        val videoStreamTrack = try {
            configuration.video?.let {
                prepareVideoTrack(it)
            }
        } catch (e: Exception) {
            createdAudioTrack?.dispose()
            createdAudioSource?.dispose()
            throw e
        }
        val screenShareStreamTrack = configuration.screenShare?.let {
            prepareScreenShareTrack(it)
        }
        // Each stream gets a random UUID as its id.
        val webRtcMediaStream = WebRtc.peerConnectionFactory.createLocalMediaStream(UUID.randomUUID().toString())
        val mediaStream = MediaStream(webRtcMediaStream)
        audioStreamTrack?.let {
            mediaStream.addTrack(it)
        }
        videoStreamTrack?.let {
            mediaStream.addTrack(it)
        }
        screenShareStreamTrack?.let {
            mediaStream.addTrack(it)
        }
        return mediaStream
    }

    override suspend fun enumerateDevices(): List<MediaDeviceInfo> {
        val enumerator = Camera2Enumerator(AppContextManager.applicationContext)
        // Each Camera2 device name serves as both id and label.
        return enumerator.deviceNames.map {
            val kind = MediaDeviceKind.VideoInput
            MediaDeviceInfo(deviceId = it, label = it)
        }
    }

    override suspend fun supportsDisplayMedia(): Boolean {
        return false
    }

}
