package com.zoho

import com.zoho.rtcp_core.connection.DataChannel
import com.zoho.rtcp_core.connection.IceCandidate
import com.zoho.rtcp_core.connection.IceConnectionState
import com.zoho.rtcp_core.connection.IceGatheringState
import com.zoho.rtcp_core.connection.PeerConnectionCallbacks
import com.zoho.rtcp_core.connection.PeerConnectionState
import com.zoho.rtcp_core.connection.RtpReceiver
import com.zoho.rtcp_core.connection.SignalingState
import com.zoho.rtcp_core.connection.TrackEvent
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.entities.MediaConnectionState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implementation of the PeerConnectionCallbacks interface.
 * This class listens for state changes in the WebRTC peer connection.
 */
internal class CallConnectionObserver(
    /** Reference to the parent manager to coordinate state changes. */
    val manager: CallConnection,
    /** Handed to the reconnection job that is started when ICE fails. */
    val timeProvider: () -> Long
) : PeerConnectionCallbacks {

    // region overrideFunctions
    /**
     * Called when the signaling state changes.
     * Noop.
     */
    override fun onSignalingStateChange(signalingState: SignalingState) {
        // no op
    }

    /**
     * Triggered when the peer connection state changes.
     */
    override fun onConnectionStateChange(peerConnectionState: PeerConnectionState) {
        // The timestamp is read on the callback thread before launching, so it reflects when the
        // change arrived, not when the IO job runs.
        val timestamp = manager.clock()
        manager.coroutineScope.launch(Dispatchers.IO) {
            manager.handleConnectionStateChange(timestamp, peerConnectionState)
        }
    }

    /**
     * Triggered when a new ICE candidate is available.
     */
    override fun onIceCandidate(iceCandidate: IceCandidate) {
        manager.coroutineScope.launch(manager.mediaDispatcher) {
            manager.sendIceCandidate(iceCandidate)
        }
    }

    /**
     * Triggered when the ICE connectivity state changes.
     * Maps ICE events into high-level [MediaConnectionState] updates.
     */
    override fun onIceConnectionStateChange(iceConnectionState: IceConnectionState) {

        // Update the reactive flow based on ICE progress
        updateMediaConnectionState(iceConnectionState)

        // updateMediaConnectionState runs first, so the emitted state reads isUnusedFlag before
        // the Connected or Failed handlers change it.
        when (iceConnectionState) {
            IceConnectionState.Connected -> {
                handleIceConnectedState(iceConnectionState)
            }

            IceConnectionState.Failed -> {
                handleIceFailedState(iceConnectionState)
            }

            IceConnectionState.Disconnected -> {
                handleIceDisconnectedState(iceConnectionState)
            }

            // Checking and Closed only forward the state and change no flags.
            IceConnectionState.Checking, IceConnectionState.Closed -> {
                manager.handleIceStateChange(manager.clock(), iceConnectionState)
            }

            else -> {
                // Other states need no handling
            }
        }
    }

    override fun onStandardizedIceConnection(iceConnectionState: IceConnectionState) {
        // no op
    }

    override fun onIceGatheringState(iceGatheringState: IceGatheringState) {
        // no op
    }

    /**
     * Triggered when ICE candidates are removed.
     * Noop.
     */
    override fun onRemovedIceCandidates(iceCandidates: List<IceCandidate>) {
        // no op
    }

    override fun onNegotiationNeeded() {
        // no op
    }

    /**
     * Noop.
     */
    override fun onDataChannel(dataChannel: DataChannel) {
        // no op
    }

    /**
     * Noop
     */
    override fun onRemoveTrack(rtpReceiver: RtpReceiver) {
        // no op
    }

    /**
     * Triggered when media is received on a new track.
     * Noop.
     */
    override fun onTrack(trackEvent: TrackEvent) {
        // no op
    }
    // endregion

    // region privateFunctions
    private fun updateMediaConnectionState(iceConnectionState: IceConnectionState) {
        when (iceConnectionState) {
            IceConnectionState.Checking -> {
                // isUnusedFlag is set on ICE failure while tracks exist and cleared on Connected,
                // so Checking after a failure reports RECONNECTING.
                if (manager.isUnused) {
                    manager._mediaConnectionState.tryEmit(MediaConnectionState.RECONNECTING)
                } else {
                    manager._mediaConnectionState.tryEmit(MediaConnectionState.CONNECTING)
                }
            }

            IceConnectionState.Connected -> {
                manager._mediaConnectionState.tryEmit(MediaConnectionState.CONNECTED)
            }

            IceConnectionState.Disconnected -> {
                manager._mediaConnectionState.tryEmit(MediaConnectionState.RECONNECTING)
            }

            // Failed emits no state here; the failure handler is launched on IO instead.
            IceConnectionState.Failed -> {
                manager.coroutineScope.launch(Dispatchers.IO) {
                    manager.handleMediaConnectionFailure()
                }
            }

            IceConnectionState.Closed -> {
                manager._mediaConnectionState.tryEmit(MediaConnectionState.NONE)
            }

            else -> {
                // Other states leave the media connection state unchanged
            }
        }
    }

    private fun handleIceConnectedState(iceConnectionState: IceConnectionState) {
        RTCPMeetingsClient.logger?.logD(
            manager::class.simpleName,
            "Connected mediaConnectionMode=${manager.mediaConnectionMode}, isReconnect=${manager.isUnused}"
        )
        manager.handleIceStateChange(
            manager.clock(),
            iceConnectionState
        )
        // The recovery helper gets the flag's value before it is reset to false below.
        manager.mediaRecoveryHelper?.onMuteChanged(manager.isUnused)
        //Torn down the scheduled reconnection message if still running
        manager.connectionJob?.cancel()
        manager.isUnused = false
        // Connected sets isClosingFlag; Failed and Disconnected clear it.
        manager.isClosing = true
        manager.statusListener?.startStatsCollection(
            connectionType = ConnectionType.PRODUCER, mediaType = manager.mediaConnectionMode.mapToRtcpMediaType(),
            getPeerConnectionStats = {
                manager.fetchUpStreamStats()!!
            }
        )
    }

    private fun handleIceFailedState(iceConnectionState: IceConnectionState) {
        manager.isClosing = false
        manager.handleIceStateChange(manager.clock(), iceConnectionState)
        // Reconnection is scheduled only when a local camera, audio or screen-share track exists;
        // with none, failure only records the state.
        if (manager.cameraTrack != null || manager.audioTrack != null || manager.screenShareTrack != null) {
            manager.isUnused = true
            // Any earlier job is cancelled first, so at most one reconnect started here is live.
            manager.connectionJob?.cancel()
            // Kept in connectionJob so a later Connected can cancel this reconnect.
            manager.connectionJob = manager.coroutineScope.launch(manager.signalDispatcher) {
                manager.reconnect(timeProvider)
            }
            manager.mediaRecoveryHelper?.onConnectionClosed()
            manager.statusListener?.flushStats(
                connectionType = ConnectionType.PRODUCER,
                mediaType = manager.mediaConnectionMode.mapToRtcpMediaType(),
            )
        }
    }

    /**
     * This class starts no reconnect on Disconnected; only Failed does.
     */
    private fun handleIceDisconnectedState(iceConnectionState: IceConnectionState) {
        manager.isClosing = false
        manager.handleIceStateChange(manager.clock(), iceConnectionState)
    }
    // endregion
}
