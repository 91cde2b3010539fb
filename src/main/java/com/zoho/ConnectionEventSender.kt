/*
 * Turns peer-connection callbacks into RTCPMeetingsMediaData events sent into a producer channel.
 * On connect it also reads the shared media state in callState to decide whether call setup has
 * finished. Every callback sends through trySend, which never suspends; when the channel is closed
 * or cannot take the event, the failure result is ignored and the event is lost. onConnected
 * always sends its event first. It then judges the handshake, dispatches completion for the
 * screen-share or given sub category, records timing punches and may notify callState's listener.
 */
package com.zoho

import android.Manifest
import androidx.core.content.ContextCompat
import com.zoho.rtcp_core.connection.IceCandidate
import com.zoho.rtcplatform.logging.punch
import com.zoho.rtcplatform.meetingsclient.AppEnvironmentManager
import com.zoho.rtcplatform.meetingsclient.domain.entities.MeetingLayout
import kotlinx.coroutines.channels.ProducerScope

/**
 * [ConnectionCallback] that forwards connection events to [producer].
 *
 * @property producer the sending part of the channel the events are forwarded to.
 * @property callState media state checked once a connection is established.
 * @property eventType sub category completed when the connection is established.
 *
 * @see [ConnectionCallback]
 */
internal class ConnectionEventSender(
    private val producer: ProducerScope<RTCPMeetingsMediaData>,
    private val callState: MeetingMediaCore,
    private val eventType: SubCategory,
) : ConnectionCallback {

    override fun onAnswerCreated(
        sdp: String,
        iceCandidate: IceCandidate,
        isShareScreenChannel: Boolean,
        usingRelayCandidate: Boolean,
    ) {
        // The relay-candidate flag travels in the retry field and the screen-share flag in
        // reconnection, so receivers must read them under those names.
        producer.trySend(
            RTCPMeetingsMediaData(
                mediaOperation = ConnectionEvent.ANSWER,
                sdp = sdp,
                iceCandidate = iceCandidate,
                retry = usingRelayCandidate,
                reconnection = isShareScreenChannel,
            ),
        )
    }

    /**
     * Triggered as soon as the peer connection is connected.
     *
     * Sends a [ConnectionEvent.CONNECTED] event containing the [isShareScreenChannel] boolean
     * to help meetings manager distinguish between the two possible connected channels.
     *
     * For the screen share channel it completes [SubCategory.RECONNECT_SCREEN_SHARE_DOWNSTREAM].
     * Otherwise, once the required connections are ready and [eventType] is other than
     * [SubCategory.SCREEN_SHARE], it completes [eventType].
     */
    override fun onConnected(isShareScreenChannel: Boolean) {
        producer.trySend(
            RTCPMeetingsMediaData(
                mediaOperation = ConnectionEvent.CONNECTED,
                reconnection = isShareScreenChannel,
            ),
        )
        // The handshake counts as complete only when four parts all hold. First, audio is not
        // expected or its channel is closing; audio is not expected when RECORD_AUDIO is denied
        // (checkSelfPermission returns -1), the audio session is not open, or onVideoEvent is
        // true. Second, the audio session is disposed. Third, onAudioEvent is true, or the video
        // branch holds with both pendingFlags true, or the stream session is disposed. Fourth, the
        // media session has its SDP set. Example: audio granted, session open, onVideoEvent false
        // and channel not closing make the first part false, so nothing completes.
        val isHandShakeCompleted =
            (
                !(
                    ContextCompat.checkSelfPermission(AppEnvironmentManager.applicationContext, Manifest.permission.RECORD_AUDIO) != -1 &&
                        callState.isAudioSessionOpen() && !callState.onVideoEvent()
                    ) || callState.audioChannel?.isClosing == true
                ) &&
                callState.audioSession?.isDisposed == true &&
                (
                    callState.onAudioEvent() ||
                        (
                            (
                                !(
                                    ContextCompat.checkSelfPermission(AppEnvironmentManager.applicationContext, Manifest.permission.CAMERA) != -1 &&
                                        callState.isVideoSessionOpen() && !callState.onVideoEvent() &&
                                        (!callState.pendingFlags.first || callState.pendingFlags.second)
                                    ) || callState.videoChannel?.isClosing == true
                                ) && callState.pendingFlags.first && callState.pendingFlags.second
                            ) ||
                        callState.streamSession?.isDisposed == true
                    ) &&
                callState.mediaSession?.sdpSet == true

        // The screen-share channel completes its reconnect sub category at once, without checking
        // the handshake.
        if (isShareScreenChannel) {
            callState.dispatchCompletion(
                callState.clockMillis(),
                SubCategory.RECONNECT_SCREEN_SHARE_DOWNSTREAM,
                LogTag("SS_DOWNSTREAM"),
                true,
            )
        } else if (isHandShakeCompleted && eventType != SubCategory.SCREEN_SHARE) {
            // Other channels complete eventType only after the handshake, and never when eventType
            // is SCREEN_SHARE.
            callState.dispatchCompletion(
                callState.clockMillis(),
                eventType,
                null,
                true,
            )
        }
        // This sub-category end is punched on every non-screen-share connect, even before the
        // handshake completes.
        if (!isShareScreenChannel) {
            punch(
                TimeLogCategory.INITIATE,
                TimeLogStep.SCREEN_SHARE_DOWNSTREAM,
                TimeLogSubCategory.SUB_CATEGORY_END,
                callState.clockMillis(),
            )
        }
        // videoSending is set once the handshake completes, on either channel.
        if (isHandShakeCompleted) {
            callState.videoSending = true
            // The listener call and the summed category-end punch need a GRID layout, a true
            // onAudioEvent or audioSending; otherwise only videoSending changes.
            if (callState.onStreamEvent() == MeetingLayout.GRID || callState.onAudioEvent() || callState.audioSending) {
                callState.listener()
                punch(
                    TimeLogCategory.INITIATE,
                    TimeLogStep.SCREEN_SHARE_DOWNSTREAM,
                    TimeLogSubCategory.CATEGORY_END,
                    callState.clockMillis(),
                    summingSubCategoryTime = true,
                )
            }
        }
    }

    override fun onFailed() {
        // A failure event carries nothing besides its operation.
        producer.trySend(RTCPMeetingsMediaData(ConnectionEvent.FAILED))
    }

    override fun onScreenShareStreamId(screenShareStreamId: String) {
        // The screen-share stream id is sent under the REMOTE_VIDEO operation.
        producer.trySend(RTCPMeetingsMediaData(ConnectionEvent.REMOTE_VIDEO, screenShareStreamId = screenShareStreamId))
    }

    override fun onReconnection() {
        producer.trySend(RTCPMeetingsMediaData(ConnectionEvent.RECONNECTION))
    }
}
