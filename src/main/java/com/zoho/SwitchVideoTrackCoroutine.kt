/*
 * Rebuilds the local track for the connection's current media mode and swaps it into the matching
 * sender. Each branch stops and clears the old track, then creates a new one, with creation run on
 * the main dispatcher. It then calls replaceTrack on that mode's sender and finally invokes
 * status. Video and screen-share modes require a non-null capture spec.
 */
package com.zoho

import android.Manifest
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

import com.zoho.rtcplatform.meetingsclient.domain.entities.VideoCaptureSpec
import com.zoho.rtcplatform.meetingsclient.AppEnvironmentManager
import com.zoho.rtcplatform.meetingsclient.domain.entities.VideoCaptureSpec.Bitrate

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CallConnection.switchVideoTrack(
    sessionId: Long,
    isSessionActive: Boolean,
    status: () -> Unit,
    cameraPropertyWrapper: VideoCaptureSpec?,
    bitrate: Bitrate?,
    gCameraStatus: () -> Unit

) {
    when (mediaConnectionMode) {
        ConnectionMode.MEDIA_AUDIO -> {
            audioTrack?.stop()
            audioTrack = null

            if (audioTrack == null) {
                // Any result other than PERMISSION_DENIED counts as granted. Without permission no
                // track is created, so the sender receives a null track.
                val hasPermission = ContextCompat.checkSelfPermission(
                    AppEnvironmentManager.applicationContext,
                    Manifest.permission.RECORD_AUDIO
                ) != PackageManager.PERMISSION_DENIED

                if (hasPermission) {
                    withContext(Dispatchers.Main) {
                        CreateLocalAudioTrackLambda(sessionId, this@switchVideoTrack, isSessionActive)(this)
                    }
                }
            }

            audioSender?.replaceTrack(audioTrack)
            status()

        }

        ConnectionMode.MEDIA_VIDEO -> {
            cameraTrack?.stop()
            cameraTrack = null
            // The old sink's mute detector is stopped before rtcpVideo is dropped.
            rtcpVideo?.videoSink?.stopMuteDetector()
            rtcpVideo = null

            // The !! throws NullPointerException in video mode when no capture spec was given,
            // after the old track was already stopped.
            startVideoCapture(
                cameraPropertyWrapper!!,
                bitrate,
                sessionId,
                isSessionActive,
                gCameraStatus
            )

            cameraSender?.replaceTrack(cameraTrack)
            // Limits are applied to the sender only when a bitrate was passed; otherwise
            // setBitrate is not called.
            bitrate?.let { rate ->
                cameraSender?.setBitrate(
                    rate.minBitrateBps,
                    rate.maxBitrateBps,
                    rate.bitratePriority)
            }

            status()
        }

        ConnectionMode.MEDIA_SCREEN_SHARE ->
        {
            screenShareTrack?.stop()
            screenShareTrack = null

            // A null spec throws here, after the old screen-share track has already been stopped
            // and cleared.
            val captureSpec = cameraPropertyWrapper!!
            if (screenShareTrack == null) {
                // The spec is stored on the connection before the new screen-share track is
                // created on the main dispatcher.
                videoCaptureSpec = captureSpec
                withContext(Dispatchers.Main) {
                    createScreenShareTrack(sessionId, captureSpec)
                }
            }

            screenShareSender?.replaceTrack(screenShareTrack)
            status()
        }

    }
}
