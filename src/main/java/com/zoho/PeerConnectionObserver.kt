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
    private val session: WebRtcConnectionManager2,
    private val timeProvider: () -> Long
) : PeerConnectionCallbacks {

    /**
     * Each candidate is handled in its own coroutine on ioDispatcherA, off the callback thread.
     */
    override fun onIceCandidate(iceCandidate: IceCandidate) {
        session.scope.launch(session.ioDispatcherA) {
            OnIceCandidateLambda(session, iceCandidate)()
        }
    }

    override fun onIceConnectionStateChange(iceConnectionState: IceConnectionState) {
        // This first pass only publishes the MediaConnectionState; the second pass below does the
        // bookkeeping.
        when (iceConnectionState) {
            IceConnectionState.Checking -> {
                // dataChannelOpen is set on Failed and cleared on Connected, so Checking after a
                // failure reports RECONNECTING.
                val state = if (session.dataChannelOpen) MediaConnectionState.RECONNECTING
                else MediaConnectionState.CONNECTING
                session.connectionState.tryEmit(state)
            }
            IceConnectionState.Connected -> {
                session.connectionState.tryEmit(MediaConnectionState.CONNECTED)
            }
            IceConnectionState.Disconnected -> {
                // Disconnected emits no state here; ReconnectingDelayTask decides what to report.
                session.scope.launch(Dispatchers.IO) {
                    ReconnectingDelayTask(session)()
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
        // Held so the reconnection loop started on Failed uses this observer's clock.
        val captured = timeProvider
        when (iceConnectionState) {
            IceConnectionState.Connected -> {
                RTCPMeetingsClient.logger
                    ?.logD(session::class.simpleName, "Connected isReconnect=${session.dataChannelOpen}")
                session.onIceStateChanged(session.timeMillisProvider(), iceConnectionState)
                val retryState = session.serverRetryState
                if (retryState != null) {
                    // Read before dataChannelOpen is cleared below, so it tells whether this
                    // connect follows a failure.
                    val isReconnect = session.dataChannelOpen
                    // Throws ClassCastException if serverRetryState is any other type.
                    val listener = retryState as DataChannelStateListener
                    DebugLog.log(null, "startDataChannelConnection: onConnected ", 5)
                    listener.events.trySend(DataChannelEvent(DataChannelStatus.CONNECTED, isReconnect = isReconnect))
                    val context = AppEnvironmentManager.applicationContext
                    val callState = listener.callState
                    // Ready once every enabled local media path is connected.
                    val ready = run {
                        // Not -1 means the permission is not denied; the audio publisher is
                        // required only when audio is granted, enabled and not suppressed.
                        if (ContextCompat.checkSelfPermission(context, "android.permission.RECORD_AUDIO") != -1 &&
                            callState.hasAudio() && !callState.isMediaSuppressed()
                        ) {
                            val audioPublisher = callState.audioPublisher
                            if (audioPublisher == null || !audioPublisher.isReady) return@run false
                        }
                        val audioSession = callState.audioSession
                        // The audio session must be connected in every case.
                        if (audioSession == null || !audioSession.isConnected) return@run false
                        if (!callState.isReceiveOnly()) {
                            val videoPending =
                                ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") != -1 &&
                                    callState.hasVideo() && !callState.isMediaSuppressed() &&
                                    (!callState.videoState.first || callState.videoState.second) &&
                                    callState.videoPublisher.let { it == null || !it.isReady }
                            // The video session may be skipped only when both videoState flags are
                            // true and no video publisher is pending.
                            if (videoPending || !(callState.videoState.first && callState.videoState.second)) {
                                val videoSession = callState.videoSession
                                if (videoSession == null || !videoSession.isConnected) return@run false
                            }
                        }
                        val secondarySession = callState.secondarySession
                        // A secondary session blocks readiness only when it reports isRequired.
                        if (secondarySession != null && secondarySession.isRequired()) {
                            callState.secondarySession?.isConnected == true
                        } else {
                            true
                        }
                    }
                    // A reconnect is always logged; a first connect is logged only once ready.
                    if (isReconnect) {
                        callState.logEvent(
                            callState.timeProvider(),
                            CallEventType.RECONNECT_DATA_CHANNEL,
                            EventLabel("DATACHANNEL_UPSTREAM"),
                            true
                        )
                    } else if (ready) {
                        callState.logEvent(callState.timeProvider(), listener.connectEventType, null, true)
                    }
                    if (!isReconnect) {
                        // The sub-category end is punched on the first connect only, ready or not.
                        punch(
                            PunchCategory.INITIATE,
                            PunchSubCategory.DATA_CHANNEL,
                            PunchMarker.SUB_CATEGORY_END,
                            callState.timeProvider()
                        )
                    }
                    if (ready) {
                        callState.isDataChannelReady = true
                        // Otherwise only isDataChannelReady is set, and onDataChannelReady plus
                        // the final punch are left for later.
                        if (callState.layoutProvider() == MeetingLayout.GRID || callState.isReceiveOnly() ||
                            callState.startOnConnect
                        ) {
                            callState.onDataChannelReady()
                            punch(
                                PunchCategory.INITIATE,
                                PunchSubCategory.DATA_CHANNEL,
                                PunchMarker.CATEGORY_END,
                                callState.timeProvider(),
                                isFinal = true
                            )
                        }
                    }
                }
                // Reset after the listener is notified; cancelling stops any loop left from an
                // earlier Failed.
                session.sdpSet = true
                session.dataChannelOpen = false
                session.reconnectJob?.cancel()
                session.reconnectJob = null
            }

            IceConnectionState.Failed -> {
                session.sdpSet = false
                session.onIceStateChanged(session.timeMillisProvider(), iceConnectionState)
                // Marks that a failure happened, so the next Connected is treated as a reconnect.
                session.dataChannelOpen = true
                // Cancelled first so only one reconnection loop runs at a time.
                session.reconnectJob?.cancel()
                session.reconnectJob = session.scope.launch(session.ioDispatcherB) {
                    ReconnectionLoop2(session,  captured)()
                }
                val retryState = session.serverRetryState
                if (retryState != null) {
                    val listener = retryState as DataChannelStateListener
                    DebugLog.log(null, "startDataChannelConnection: onFailed ", 5)
                    listener.events.trySend(DataChannelEvent(DataChannelStatus.FAILED))
                }
            }

            IceConnectionState.Disconnected -> {
                // Unlike Failed, this keeps dataChannelOpen and any running reconnect job as they
                // are.
                session.sdpSet = false
                session.onIceStateChanged(session.timeMillisProvider(), iceConnectionState)
            }

            IceConnectionState.Checking,
            IceConnectionState.Closed -> {
                session.onIceStateChanged(session.timeMillisProvider(), iceConnectionState)
            }

            else -> Unit
        }
    }

    override fun onStandardizedIceConnection(iceConnectionState: IceConnectionState) = Unit

    override fun onRemovedIceCandidates(iceCandidates: List<IceCandidate>) = Unit

    override fun onDataChannel(dataChannel: DataChannel) = Unit

    override fun onNegotiationNeeded() = Unit

    override fun onIceGatheringState(iceGatheringState: IceGatheringState) = Unit

    override fun onConnectionStateChange(peerConnectionState: PeerConnectionState) {
        // Time is read on the callback thread, so a delayed coroutine still records when the
        // change happened.
        val time = session.timeMillisProvider()
        session.scope.launch(Dispatchers.IO) {
            DataChannelUpstreamLambda(
                time,
                session,
                peerConnectionState
            )()
        }
    }

    override fun onTrack(trackEvent: TrackEvent) = Unit

    override fun onRemoveTrack(receiver: RtpReceiver) = Unit

    override fun onSignalingStateChange(signalingState: SignalingState) = Unit
}
