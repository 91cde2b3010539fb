package com.zoho

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

import com.zoho.rtcp_core.connection.IceCandidate
import com.zoho.rtcplatform.logging.punch
import com.zoho.rtcplatform.meetingsclient.AppEnvironmentManager
import com.zoho.rtcplatform.meetingsclient.domain.entities.MeetingLayout

import kotlinx.coroutines.channels.ProducerScope

/**
 * [SignalingListener] implementation for audio-only upstream connections.
 *
 * Forwards connection state changes and offers to the Flow channel so the
 * coroutine layer can react to WebRTC events asynchronously.
 */
internal class AudioUpStreamCallback(
    private val scope: ProducerScope<RTCPMeetingsMediaData>,
    private val mediaConnection: MeetingMediaCore,
    private val action: SubCategory
) : SignalingListener {

    /**
     * Called when the connection is established (or re-established).
     * Emits a CONNECTED event, dispatches the completion and logs the timing.
     */
    override fun onMuteChanged(reconnection: Boolean) {
        DebugLogger.debug(
            message = "startAudioUpStreamConnection: onConnected() called with: reconnection = $reconnection"
        )
        // trySend never suspends inside this callback; if the channel cannot take the event right
        // now, it is dropped rather than queued.
        scope.trySend(
            RTCPMeetingsMediaData(
                mediaOperation = ConnectionEvent.CONNECTED,
                reconnection = reconnection,
            )
        )

        // The setup counts as complete only once the downstream connections are ready.
        val success = if (
            mediaConnection.onAudioEvent() ||
            (!(ContextCompat.checkSelfPermission(
                AppEnvironmentManager.applicationContext,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_DENIED
                    && mediaConnection.isVideoSessionOpen()
                    && !mediaConnection.onVideoEvent()
                    && (!mediaConnection.pendingFlags.first || mediaConnection.pendingFlags.second)
                    && mediaConnection.videoChannel?.isConnected() != true)
                    && mediaConnection.pendingFlags.first
                    && mediaConnection.pendingFlags.second) ||
            mediaConnection.streamSession?.isDisposed == true
        ) {
            // The middle gate clause holds when both pending flags are true and the
            // camera-granted video upgrade conditions do not all hold at once.
            mediaConnection.audioSession?.isDisposed == true
                    && mediaConnection.mediaSession?.sdpSet == true
                    && (mediaConnection.secondarySession?.hasPeerConnection() != true
                    || mediaConnection.secondarySession?.isDisposed == true)
        } else {
            false
        }
        if (reconnection) {
            // A reconnection is always reported as a successful AUDIO_UPSTREAM completion,
            // independent of success.
            mediaConnection.dispatchCompletion(
                timeMillis = mediaConnection.clockMillis(),
                joinMode = SubCategory.RECONNECT_AUDIO_UPSTREAM,
                textValue = AudioUpstreamMetric("AUDIO_UPSTREAM"),
                enabled = true
            )
        } else if (action == SubCategory.ENABLE_AUDIO || success) {
            // ENABLE_AUDIO completes even when success is false; any other first-time action needs
            // success.
            mediaConnection.dispatchCompletion(
                timeMillis = mediaConnection.clockMillis(),
                joinMode = action,
                textValue = null,
                enabled = true,
            )
        }

        if (!reconnection) {
            // Only the first connection punches SUB_CATEGORY_END; reconnections skip it.
            punch(
                TimeLogCategory.INITIATE,
                TimeLogStep.AUDIO_UPSTREAM,
                TimeLogSubCategory.SUB_CATEGORY_END,
                mediaConnection.clockMillis()
            )
        }
        if (success) {
            mediaConnection.videoSending = true
            // videoSending is set on every success, but the listener call and CATEGORY_END punch
            // also need a GRID layout, onAudioEvent, or audioSending.
            if (
                mediaConnection.onStreamEvent() == MeetingLayout.GRID
                || mediaConnection.onAudioEvent()
                || mediaConnection.audioSending
            ) {
                mediaConnection.listener()
                punch(
                    TimeLogCategory.INITIATE,
                    TimeLogStep.AUDIO_UPSTREAM,
                    TimeLogSubCategory.CATEGORY_END,
                    mediaConnection.clockMillis(),
                    summingSubCategoryTime = true
                )
            }
        }
    }

    /**
     * Called when the connection fails. Emits a FAILED event so the coroutine
     * layer can react to it.
     */
    override fun onConnectionClosed() {
        DebugLogger.debug(message = "startAudioUpStreamConnection: onFailed called")
        // The FAILED event carries only the state; no reconnection flag or SDP is attached.
        scope.trySend(
            RTCPMeetingsMediaData(
                mediaOperation = ConnectionEvent.FAILED
            )
        )
    }

    /**
     * Called when an offer is created. Emits an OFFER event carrying the SDP
     * and the ICE candidate.
     */
    override fun onIceCandidate(sdp: String, iceCandidate: IceCandidate, reconnection: Boolean, isRemote: Boolean) {
        DebugLogger.debug(
            message = "startAudioUpStreamConnection: onOfferCreated() called with: sdp = $sdp, iceCandidate = $iceCandidate, reconnection = $reconnection"
        )
        scope.trySend(
            RTCPMeetingsMediaData(
                mediaOperation = ConnectionEvent.OFFER,
                sdp = sdp,
                reconnection = reconnection,
                retry = isRemote,
                iceCandidate = iceCandidate
            )
        )

    }
}
