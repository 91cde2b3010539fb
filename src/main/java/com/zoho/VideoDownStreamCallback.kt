/*
 * Turns video downstream connection events into RTCPMeetingsMediaData items sent with trySend,
 * which fails instead of suspending when the channel cannot accept an item. onConnected also
 * decides whether the whole media setup has settled. If it has, it dispatches completion, marks
 * video as sending and punches the end timings.
 */
package com.zoho

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.zoho.rtcp_core.connection.IceCandidate
import com.zoho.rtcplatform.logging.punch
import com.zoho.rtcplatform.meetingsclient.AppEnvironmentManager
import com.zoho.rtcplatform.meetingsclient.domain.entities.MeetingLayout
import kotlinx.coroutines.channels.ProducerScope

/**
 * Callback for video downstream connection lifecycle.
 */
internal class VideoDownStreamCallback(
    private val scope: ProducerScope<RTCPMeetingsMediaData>,
    private val callState: MeetingMediaCore,
    private val streamType: SubCategory
) : ConnectionCallback {

    override fun onAnswerCreated(
        sdp: String,
        iceCandidate: IceCandidate,
        isPrimary: Boolean,
        retry: Boolean
    ) {
        DebugLogger.debug(
            message = "startVideoDownStreamConnection: onAnswerCreated called"
        )
        // isPrimary is passed as the reconnection flag, so a primary answer is reported as a
        // reconnection.
        scope.trySend(RTCPMeetingsMediaData(mediaOperation = ConnectionEvent.ANSWER, sdp = sdp, reconnection = isPrimary, retry = retry, iceCandidate = iceCandidate))
    }

    override fun onConnected(isPrimary: Boolean) {
        DebugLogger.debug(
            message = "startVideoDownStreamConnection: onConnected called"
        )
        scope.trySend(RTCPMeetingsMediaData(mediaOperation = ConnectionEvent.CONNECTED, reconnection = isPrimary))
        
        // True only when the audio checks, the video checks and the session states all pass. The
        // let exists only to reach applicationContext.
        val isLastSessionConnected = AppEnvironmentManager.let { manager ->
            val hasAudioPermission = ContextCompat.checkSelfPermission(
                manager.applicationContext,
                android.Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_DENIED
            
            // Audio needs no further wait if microphone permission is denied, the audio session
            // isn't open, onVideoEvent() is true, or the audio channel is closing.
            val audioChannelReady = !hasAudioPermission ||
                !callState.isAudioSessionOpen() ||
                callState.onVideoEvent() ||
                callState.audioChannel?.isClosing == true
            
            // The video side passes on onAudioEvent(), a denied camera, a closed video session,
            // onVideoEvent(), the first pending flag set without the second, or a closing video
            // channel.
            val videoPermissionsReady = callState.onAudioEvent() || (
                ContextCompat.checkSelfPermission(
                    manager.applicationContext,
                    android.Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_DENIED ||
                    !callState.isVideoSessionOpen() ||
                    callState.onVideoEvent() ||
                    (callState.pendingFlags.first && !callState.pendingFlags.second) ||
                    callState.videoChannel?.isClosing == true
            )
            
            // A null audioSession or mediaSession fails this check. A null secondarySession passes
            // it.
            audioChannelReady && videoPermissionsReady && with(callState) { 
                audioSession?.isDisposed == true && mediaSession?.sdpSet == true && (secondarySession?.hasPeerConnection() != true || secondarySession?.isDisposed == true) 
            }
        }

        // A primary connect always reports under RECONNECT_VIDEO_DOWNSTREAM, whatever
        // isLastSessionConnected is. A non-primary connect reports under streamType only when
        // setup has settled.
        if (isPrimary) {
            callState.run {
                dispatchCompletion(
                    clockMillis(),
                    SubCategory.RECONNECT_VIDEO_DOWNSTREAM,
                    VideoDownstreamSource("VIDEO_DOWNSTREAM"),
                    true
                )
            }
        } else if (isLastSessionConnected) {
            callState.run {
                dispatchCompletion(
                    clockMillis(),
                    streamType,
                    null,
                    true
                )
            }
        }

        // Punched for every non-primary connect, even when no completion was dispatched above.
        if (!isPrimary) {
            punch(
                category = TimeLogCategory.INITIATE,
                subCategory = TimeLogStep.VIDEO_DOWNSTREAM,
                action = TimeLogSubCategory.SUB_CATEGORY_END,
                timestamp = callState.clockMillis()
            )
        }

        if (isLastSessionConnected) {
            callState.run {
                videoSending = true
                // videoSending is set either way. The listener fires and the summed category end
                // is punched only for a GRID layout, when onAudioEvent() is true, or when audio is
                // already sending.
                if ((onStreamEvent() == MeetingLayout.GRID || onAudioEvent()) || audioSending) {
                    listener()
                    punch(
                        category = TimeLogCategory.INITIATE,
                        subCategory = TimeLogStep.VIDEO_DOWNSTREAM,
                        action = TimeLogSubCategory.CATEGORY_END,
                        timestamp = clockMillis(),
                        summingSubCategoryTime = true
                    )
                }
            }
        }
    }

    override fun onFailed() {
        DebugLogger.debug(
            message = "startVideoDownStreamConnection: onFailed called"
        )
        scope.trySend(RTCPMeetingsMediaData(mediaOperation = ConnectionEvent.FAILED))
    }

    override fun onReconnection() {
        DebugLogger.debug(
            message = "startVideoDownStreamConnection: onReconnection called"
        )
        scope.trySend(RTCPMeetingsMediaData(mediaOperation = ConnectionEvent.RECONNECTION))
    }

    override fun onScreenShareStreamId(screenShareStreamId: String) {
        // Not used for video downstream
    }
}
