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

/**
 * Passes a peer connection's local ICE candidates, ICE connection states and connection states to
 * the given functions; the data-channel connection takes no other event.
 */
internal class PeerConnectionEvents(
    private val onIceCandidate: (IceCandidate) -> Unit,
    private val onIceConnectionChange: (IceConnectionState) -> Unit,
    private val onConnectionChange: (PeerConnectionState) -> Unit = {},
) : PeerConnectionCallbacks {
    override fun onIceCandidate(iceCandidate: IceCandidate) = onIceCandidate.invoke(iceCandidate)

    override fun onIceConnectionStateChange(iceConnectionState: IceConnectionState) = onIceConnectionChange.invoke(iceConnectionState)

    override fun onSignalingStateChange(signalingState: SignalingState) = Unit

    override fun onStandardizedIceConnection(iceConnectionState: IceConnectionState) = Unit

    override fun onConnectionStateChange(peerConnectionState: PeerConnectionState) = onConnectionChange.invoke(peerConnectionState)

    override fun onIceGatheringState(iceGatheringState: IceGatheringState) = Unit

    override fun onRemovedIceCandidates(iceCandidates: List<IceCandidate>) = Unit

    override fun onDataChannel(dataChannel: DataChannel) = Unit

    override fun onNegotiationNeeded() = Unit

    override fun onTrack(trackEvent: TrackEvent) = Unit

    override fun onRemoveTrack(rtpReceiver: RtpReceiver) = Unit
}
