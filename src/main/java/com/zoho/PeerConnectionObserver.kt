/*
 * Relays peer connection callbacks into the WebRtcConnectionManager session: ICE candidates and
 * peer connection state changes go to coroutines on the session's scope, while ICE connection
 * changes are handled inline. Each ICE change passes through two steps in order, first a
 * MediaConnectionState emitted on session.connectionState, then bookkeeping on sdpSet,
 * dataChannelOpen and reconnectJob plus a report to the session. Failed sets dataChannelOpen and
 * starts the reconnection loop, and a later Connected reads that flag as a reconnect, clears it
 * and cancels the loop. When serverRetryState is present, Connected and Failed also send it
 * events, and Connected checks whether the local media paths are ready.
 */
package com.zoho

import androidx.core.content.ContextCompat
import com.zoho.rtcp_core.connection.DataChannel
import com.zoho.rtcp_core.connection.IceCandidate
import com.zoho.rtcp_core.connection.IceConnectionState
import com.zoho.rtcp_core.connection.IceGatheringState
import com.zoho.rtcp_core.connection.PeerConnectionCallbacks
import com.zoho.rtcp_core.connection.PeerConnectionState
import com.zoho.rtcp_core.connection.RtpReceiver
import com.zoho.rtcp_core.connection.SignalingState
import com.zoho.rtcp_core.connection.TrackEvent
import com.zoho.rtcplatform.logging.punch
import com.zoho.rtcplatform.meetingsclient.AppEnvironmentManager
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.entities.MediaConnectionState
import com.zoho.rtcplatform.meetingsclient.domain.entities.MeetingLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class PeerConnectionObserver(
    private val session: WebRtcConnectionManager,
    private val isWebSocketConnected: () -> Boolean
) : PeerConnectionCallbacks {

    override fun onIceCandidate(iceCandidate: IceCandidate) {
        // The candidate is handled on ioDispatcherA, so the callback returns at once without
        // waiting for OnIceCandidateLambda.
        session.coroutineScope.launch(session.ioDispatcherA) {
            OnIceCandidateLambda(session, iceCandidate)()
        }
    }

    override fun onIceConnectionStateChange(iceConnectionState: IceConnectionState) {
        when (iceConnectionState) {
            IceConnectionState.Checking -> {
                // dataChannelOpen is true only after a Failed and before the next Connected, so a
                // Checking that follows a failure reports RECONNECTING rather than CONNECTING.
                val state = if (session.dataChannelOpen) MediaConnectionState.RECONNECTING
                else MediaConnectionState.CONNECTING
                session.connectionState.tryEmit(state)
            }
            IceConnectionState.Connected -> {
                session.connectionState.tryEmit(MediaConnectionState.CONNECTED)
            }
            IceConnectionState.Disconnected -> {
                // Disconnected emits nothing directly; ReconnectingDelayTask runs on
                // Dispatchers.IO instead.
                session.coroutineScope.launch(Dispatchers.IO) {
                    ReconnectingDelayTask(session).execute()
                }
            }
            IceConnectionState.Failed -> {
                session.connectionState.tryEmit(MediaConnectionState.RECONNECTING)
            }
            IceConnectionState.Closed -> {
                session.connectionState.tryEmit(MediaConnectionState.NONE)
            }
            else -> Unit
        }
        // Held so the reconnection loop started on Failed waits for the WMS this observer was given.
        val captured = isWebSocketConnected
        // This second pass runs after the emit above, so on Connected the CONNECTED state is
        // already out before flags are reset and the retry listener is told.
        when (iceConnectionState) {
            IceConnectionState.Connected -> {
                RTCPMeetingsClient.logger
                    ?.logD(session::class.simpleName, "Connected isReconnect=${session.dataChannelOpen}")
                session.onIceConnectionChange(session.getTimeMillis(), iceConnectionState)
                val retryState = session.serverRetryState
                if (retryState != null) {
                    // Read before dataChannelOpen is cleared below; clearing it first would make
                    // every connect after a failure look like a first connect.
                    val isReconnect = session.dataChannelOpen
                    val listener = retryState
                    DebugLogger.debug(message = "startDataChannelConnection: onConnected ")
                    listener.events.trySend(RTCPMeetingsMediaData(ConnectionEvent.CONNECTED, reconnection = isReconnect))
                    val context = AppEnvironmentManager.applicationContext
                    val callState = listener.mediaManager
                    // Ready once every enabled local media path is connected.
                    val ready = run {
                        // checkSelfPermission returns -1 for a denied permission, so this branch
                        // needs RECORD_AUDIO granted, an open audio session and onVideoEvent
                        // false; then a missing or unconnected audioChannel makes the call not
                        // ready.
                        if (ContextCompat.checkSelfPermission(context, "android.permission.RECORD_AUDIO") != -1 &&
                            callState.isAudioSessionOpen() && !callState.onVideoEvent()
                        ) {
                            val audioPublisher = callState.audioChannel
                            if (audioPublisher == null || !audioPublisher.isConnected()) return@run false
                        }
                        val audioSession = callState.audioSession
                        // Unlike the upstream check above, a connected audioSession is required in
                        // every case.
                        if (audioSession == null || !audioSession.isConnected) return@run false
                        if (!callState.onAudioEvent()) {
                            val videoPending =
                                ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") != -1 &&
                                    callState.isVideoSessionOpen() && !callState.onVideoEvent() &&
                                    (!callState.pendingFlags.first || callState.pendingFlags.second) &&
                                    callState.videoChannel.let { it == null || !it.isConnected() }
                            // The video session may be skipped only when both pending flags are
                            // true and no video upstream is pending.
                            if (videoPending || !(callState.pendingFlags.first && callState.pendingFlags.second)) {
                                // Worked cases: pendingFlags (true, false) forces this check; with
                                // (true, true), camera granted, an open video session,
                                // onVideoEvent false and a null videoChannel, videoPending is true
                                // and the check still runs; only (true, true) with videoPending
                                // false skips it.
                                val videoSession = callState.streamSession
                                if (videoSession == null || !videoSession.isConnected) return@run false
                            }
                        }
                        val secondarySession = callState.secondarySession
                        // A secondary session blocks readiness only when it has a peer connection.
                        if (secondarySession != null && secondarySession.hasPeerConnection()) {
                            callState.secondarySession?.isConnected == true
                        } else {
                            true
                        }
                    }
                    // A reconnect always dispatches RECONNECT_DATA_CHANNEL, whether or not ready
                    // is true; a first connect dispatches connectEventType only when ready.
                    if (isReconnect) {
                        callState.dispatchCompletion(
                            callState.clockMillis(),
                            SubCategory.RECONNECT_DATA_CHANNEL,
                            DataChannelMessage("DATACHANNEL_UPSTREAM"),
                            true
                        )
                    } else if (ready) {
                        callState.dispatchCompletion(callState.clockMillis(), listener.connectEventType, null, true)
                    }
                    // The SUB_CATEGORY_END punch marks the data channel step only on a first
                    // connect.
                    if (!isReconnect) {
                        punch(
                            TimeLogCategory.INITIATE,
                            TimeLogStep.DATA_CHANNEL,
                            TimeLogSubCategory.SUB_CATEGORY_END,
                            callState.clockMillis()
                        )
                    }
                    if (ready) {
                        callState.videoSending = true
                        // Otherwise only videoSending is set, and the listener plus the final
                        // punch are left for later.
                        if (callState.onStreamEvent() == MeetingLayout.GRID || callState.onAudioEvent() ||
                            callState.audioSending
                        ) {
                            callState.listener()
                            punch(
                                TimeLogCategory.INITIATE,
                                TimeLogStep.DATA_CHANNEL,
                                TimeLogSubCategory.CATEGORY_END,
                                callState.clockMillis(),
                                summingSubCategoryTime = true
                            )
                        }
                    }
                }
                // These resets run whether or not serverRetryState exists: sdpSet becomes true,
                // the reconnect marker is cleared and any reconnection loop started by Failed is
                // cancelled and dropped.
                session.sdpSet = true
                session.dataChannelOpen = false
                session.reconnectJob?.cancel()
                session.reconnectJob = null
            }

            IceConnectionState.Failed -> {
                session.sdpSet = false
                session.onIceConnectionChange(session.getTimeMillis(), iceConnectionState)
                // Setting dataChannelOpen here is what makes a following Checking emit
                // RECONNECTING and the next Connected run as a reconnect.
                session.dataChannelOpen = true
                // The previous job is cancelled before the new launch, so repeated Failed events
                // leave one loop held in reconnectJob, the older ones cancelled.
                session.reconnectJob?.cancel()
                session.reconnectJob = session.coroutineScope.launch(session.ioDispatcherB) {
                    session.reconnectionLoop(captured)
                }
                val retryState = session.serverRetryState
                if (retryState != null) {
                    val listener = retryState
                    DebugLogger.debug(message = "startDataChannelConnection: onFailed ")
                    // Unlike CONNECTED, the FAILED event carries no reconnect flag.
                    listener.events.trySend(RTCPMeetingsMediaData(ConnectionEvent.FAILED))
                }
            }

            IceConnectionState.Disconnected -> {
                // Disconnected only clears sdpSet and reports; it leaves dataChannelOpen and
                // reconnectJob untouched.
                session.sdpSet = false
                session.onIceConnectionChange(session.getTimeMillis(), iceConnectionState)
            }

            IceConnectionState.Checking,
            IceConnectionState.Closed -> {
                // Checking and Closed are reported without changing any session flag.
                session.onIceConnectionChange(session.getTimeMillis(), iceConnectionState)
            }

            else -> Unit
        }
    }

    /**
     * This and the other callbacks with a Unit body drop their events.
     */
    override fun onStandardizedIceConnection(iceConnectionState: IceConnectionState) = Unit

    override fun onRemovedIceCandidates(iceCandidates: List<IceCandidate>) = Unit

    override fun onDataChannel(dataChannel: DataChannel) = Unit

    override fun onNegotiationNeeded() = Unit

    override fun onIceGatheringState(iceGatheringState: IceGatheringState) = Unit

    override fun onConnectionStateChange(peerConnectionState: PeerConnectionState) {
        // The time is read on the callback thread before launching, so it records when the change
        // arrived rather than when the IO coroutine starts.
        val time = session.getTimeMillis()
        session.coroutineScope.launch(Dispatchers.IO) {
            DataChannelUpstreamLambda(
                time,
                session,
                peerConnectionState
            )(this)
        }
    }

    override fun onTrack(trackEvent: TrackEvent) = Unit

    override fun onRemoveTrack(receiver: RtpReceiver) = Unit

    override fun onSignalingStateChange(signalingState: SignalingState) = Unit
}
