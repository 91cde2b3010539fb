/*
 * Turns callbacks from the audio downstream connection into RTCPMeetingsMediaData events on a
 * producer channel, and on connect decides whether the whole media setup of the meeting has
 * finished. Each callback sends its event with trySend, which does not suspend, so it returns at
 * once even when the channel cannot take the event. onConnected also reads the shared
 * MeetingMediaCore to work out a hanging-state flag. It then dispatches a completion record for
 * either a reconnect or a first connect, writes timing punches, and can set videoSending and call
 * the listener.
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

internal class AudioDownStreamObserver(
    private val eventChannel: ProducerScope<RTCPMeetingsMediaData>,
    private val connectionState: MeetingMediaCore,
    private val reconnectType: SubCategory
) : ConnectionCallback {

    /**
     * Passes the answer SDP and ICE candidate on unchanged, together with the reconnection and
     * retry flags, as one ANSWER event.
     */
    override fun onAnswerCreated(
        sdp: String,
        iceCandidate: IceCandidate,
        reconnection: Boolean,
        retry: Boolean
    ) {
        DebugLogger.debug(message = "startAudioDownStreamConnection onAnswerCreated: iceCandidate $iceCandidate")

        val mcoreEvent = RTCPMeetingsMediaData(
            mediaOperation = ConnectionEvent.ANSWER,
            sdp = sdp,
            reconnection = reconnection,
            retry = retry,
            iceCandidate = iceCandidate
        )

        eventChannel.trySend(mcoreEvent)
    }

    /**
     * The CONNECTED event is sent before any state is checked, so channel consumers see it even
     * when the completion steps below do nothing.
     */
    override fun onConnected(reconnection: Boolean) {
        DebugLogger.debug(message = "startAudioDownStreamConnection onConnected reconnection $reconnection")

        val mcoreEvent = RTCPMeetingsMediaData(
            mediaOperation = ConnectionEvent.CONNECTED,
            reconnection = reconnection
        )
        eventChannel.trySend(mcoreEvent)

        // Checks the upstream, downstream and data channel connections this meeting expects.
        val isHangingState = run {
            // If microphone permission is not denied, the audio session is open, onVideoEvent() is
            // false and the audio channel is not connected, audio upstream still counts as pending
            // and the flag is false.
            if (ContextCompat.checkSelfPermission(
                    AppEnvironmentManager.applicationContext,
                    Manifest.permission.RECORD_AUDIO
                ) != PackageManager.PERMISSION_DENIED && connectionState.isAudioSessionOpen() && !connectionState.onVideoEvent()
                && connectionState.audioChannel?.isConnected() != true
            ) return@run false
            // When onAudioEvent() is false, video is checked as well: a pending video upstream, or
            // a pendingFlags pair that is not both true, makes the flag false unless streamSession
            // is disposed; a null streamSession also leads to false.
            if (!connectionState.onAudioEvent()) {
                val isVideoUpStreamPending = ContextCompat.checkSelfPermission(
                    AppEnvironmentManager.applicationContext,
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_DENIED && connectionState.isVideoSessionOpen() && !connectionState.onVideoEvent()
                        && (!connectionState.pendingFlags.first || connectionState.pendingFlags.second)
                        && connectionState.videoChannel?.isConnected() != true
                if ((isVideoUpStreamPending || !(connectionState.pendingFlags.first && connectionState.pendingFlags.second))
                    && connectionState.streamSession?.isDisposed != true
                ) return@run false
            }
            // Only this branch can produce true. It needs a non-null mediaSession and isConnected,
            // and a secondary session with a peer connection must also be disposed.
            val dataChannelConnection = connectionState.mediaSession
            if (dataChannelConnection != null && connectionState.isConnected) {
                val secondarySession = connectionState.secondarySession
                if (secondarySession != null && secondarySession.hasPeerConnection()) {
                    connectionState.secondarySession?.isDisposed == true
                } else {
                    true
                }
            } else {
                false
            }
        }
        // A reconnection always dispatches a RECONNECT_AUDIO_DOWNSTREAM completion whatever the
        // flag says; a first connect dispatches with reconnectType only when the flag is true, and
        // with no text value.
        if (reconnection)
            connectionState.dispatchCompletion(
                timeMillis = connectionState.clockMillis(),
                joinMode = SubCategory.RECONNECT_AUDIO_DOWNSTREAM,
                textValue = AudioDownstreamType("AUDIO_DOWNSTREAM"),
                enabled = true
            )
        else if (isHangingState) {
            connectionState.dispatchCompletion(
                timeMillis = connectionState.clockMillis(),
                joinMode = reconnectType,
                textValue = null,
                enabled = true
            )
        }

        // Only first connects close the AUDIO_DOWNSTREAM sub-category timer; reconnections skip
        // this punch.
        if (!reconnection) {
            punch(
                TimeLogCategory.INITIATE,
                TimeLogStep.AUDIO_DOWNSTREAM,
                TimeLogSubCategory.SUB_CATEGORY_END,
                connectionState.clockMillis()
            )
        }
        // videoSending is set whenever the flag is true, including on reconnection. The listener
        // and the CATEGORY_END punch, which sums sub-category times, need the GRID layout,
        // onAudioEvent() or audioSending as well.
        if (isHangingState) {
            connectionState.videoSending = true
            if (connectionState.onStreamEvent() == MeetingLayout.GRID || connectionState.onAudioEvent() || connectionState.audioSending) {
                connectionState.listener()

                punch(
                    TimeLogCategory.INITIATE,
                    TimeLogStep.AUDIO_DOWNSTREAM,
                    TimeLogSubCategory.CATEGORY_END,
                    connectionState.clockMillis(),
                    summingSubCategoryTime = true
                )
            }
        }
    }

    /**
     * Screen share stream ids are ignored by this observer.
     */
    override fun onScreenShareStreamId(screenShareStreamId: String) {
    }

    /**
     * Failure and reconnection events carry only their operation and none of the SDP, candidate or
     * flag fields.
     */
    override fun onFailed() {
        DebugLogger.debug(message = "startAudioDownStreamConnection onFailed")

        val mcoreEvent = RTCPMeetingsMediaData(mediaOperation = ConnectionEvent.FAILED)
        eventChannel.trySend(mcoreEvent)
    }

    override fun onReconnection() {
        DebugLogger.debug(message = "startAudioDownStreamConnection onReconnection")

        val mcoreEvent = RTCPMeetingsMediaData(mediaOperation = ConnectionEvent.RECONNECTION)
        eventChannel.trySend(mcoreEvent)
    }

}
