/*
 * Turns signalling callbacks for the video upstream into RTCPMeetingsMediaData events on a
 * producer channel: an offer, connected or failed. On connect it also reports completion for
 * either a reconnect or the initial setup. When a compound readiness check on the call state
 * holds, it marks video as sending and, depending on layout and audio state, fires the call
 * state's listener and closes the initiation time log.
 */
package com.zoho

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.zoho.rtcp_core.connection.IceCandidate
import com.zoho.rtcplatform.logging.punch
import com.zoho.rtcplatform.meetingsclient.AppEnvironmentManager
import com.zoho.rtcplatform.meetingsclient.domain.entities.MeetingLayout
import kotlinx.coroutines.channels.ProducerScope

internal class VideoUpStreamCallback(
    private val scope: ProducerScope<RTCPMeetingsMediaData>,
    private val callState: MeetingMediaCore,
    private val subCategory: SubCategory
) : SignalingListener {
    /**
     * isRetry is carried as reconnection and isRestart as retry.
     */
    override fun onIceCandidate(sdp: String, iceCandidate: IceCandidate, isRetry: Boolean, isRestart: Boolean) {
        DebugLogger.debug(message = "startVideoUpStreamConnection: onOfferCreated called")
        // trySend never suspends, and its result is ignored, so an event sent to a closed or full
        // channel is lost.
        scope.trySend(
            RTCPMeetingsMediaData(
                mediaOperation = ConnectionEvent.OFFER,
                sdp = sdp,
                iceCandidate = iceCandidate,
                reconnection = isRetry,
                retry = isRestart
            )
        )
    }

    /**
     * The muted flag serves as the reconnect marker here: true reports a reconnect, false a first
     * connection.
     */
    override fun onMuteChanged(muted: Boolean) {
        DebugLogger.debug(message = "startVideoUpStreamConnection: onConnected called")
        scope.trySend(
            RTCPMeetingsMediaData(
                mediaOperation = ConnectionEvent.CONNECTED,
                reconnection = muted
            )
        )
        // The leading `!` negates the whole first group, so that group must fail: mic permission
        // denied, audio session not open, a pending video event, or a closing audio channel. After
        // that, the audio session must be disposed, and audio must be done, both pending flags set
        // or the stream session disposed. The media session needs its SDP set, and the secondary
        // session must have no peer connection or be disposed. A null session makes each `== true`
        // check false and each `!= true` check true.
        var isVideoUpStreamEstablished = false
        // Every session the upstream depends on has to be ready before the video setup counts as complete
        val conditional = !(ContextCompat.checkSelfPermission(
            AppEnvironmentManager.applicationContext,
            Manifest.permission.RECORD_AUDIO
        ) != PackageManager.PERMISSION_DENIED &&
                callState.isAudioSessionOpen() &&
                !callState.onVideoEvent() &&
                callState.audioChannel?.isClosing != true) &&
                callState.audioSession?.isDisposed == true &&
                (callState.onAudioEvent() || (callState.pendingFlags.first && callState.pendingFlags.second) || callState.streamSession?.isDisposed == true) &&
                callState.mediaSession?.sdpSet == true &&
                (callState.secondarySession?.hasPeerConnection() != true || callState.secondarySession?.isDisposed == true)
        // A reconnect always reports RECONNECT_VIDEO_UPSTREAM completion. A first connect reports
        // its own sub-category only for ENABLE_VIDEO or when the readiness check holds.
        if(muted) {
            callState.dispatchCompletion(callState.clockMillis(), SubCategory.RECONNECT_VIDEO_UPSTREAM, VideoUpstreamType("VIDEO_UPSTREAM"), true)
        } else {
            if(subCategory == SubCategory.ENABLE_VIDEO || conditional) {
                callState.dispatchCompletion(callState.clockMillis(), subCategory, null, true)
            }
        }
        // The sub-category end of the timing log is recorded only for first connects, never for
        // reconnects.
        if(!muted) {
            punch(TimeLogCategory.INITIATE, TimeLogStep.VIDEO_UPSTREAM, TimeLogSubCategory.SUB_CATEGORY_END, callState.clockMillis())
        }
        if(conditional) {
            isVideoUpStreamEstablished = true
            // videoSending is only ever set to true in this class; nothing here resets it.
            callState.videoSending = isVideoUpStreamEstablished
            // The listener and the summed category-end punch run only in the GRID layout, or once
            // audio is done or already sending.
            if (callState.onStreamEvent() == MeetingLayout.GRID || callState.onAudioEvent() || callState.audioSending) {
                callState.listener()
                punch(
                    category = TimeLogCategory.INITIATE,
                    subCategory = TimeLogStep.VIDEO_UPSTREAM,
                    action = TimeLogSubCategory.CATEGORY_END,
                    timestamp = callState.clockMillis(),
                    summingSubCategoryTime = true
                )
            }
        }
    }

    override fun onConnectionClosed() {
        DebugLogger.debug(message = "startVideoUpStreamConnection: onFailed called")
        // A failure carries no SDP or candidate, only the FAILED operation.
        scope.trySend(
            RTCPMeetingsMediaData(
                mediaOperation = ConnectionEvent.FAILED,
            )
        )
    }

}
