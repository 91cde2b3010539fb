/*
 * Declares the listener an implementer provides to receive peer connection events: state changes,
 * ICE candidates, data channels, renegotiation requests and track additions or removals.
 */
package com.zoho.rtcp_core.connection

interface PeerConnectionCallbacks {
    fun onSignalingStateChange(signalingState: SignalingState)
    fun onStandardizedIceConnection(iceConnectionState: IceConnectionState)
    fun onIceConnectionStateChange(iceConnectionState: IceConnectionState)
    fun onConnectionStateChange(peerConnectionState: PeerConnectionState)
    fun onIceGatheringState(iceGatheringState: IceGatheringState)
    fun onIceCandidate(iceCandidate: IceCandidate)
    /**
     * Removals come as one list, while onIceCandidate delivers candidates singly.
     */
    fun onRemovedIceCandidates(iceCandidates: List<IceCandidate>)
    fun onDataChannel(dataChannel: DataChannel)
    fun onNegotiationNeeded()
    fun onTrack(trackEvent: TrackEvent)
    fun onRemoveTrack(rtpReceiver: RtpReceiver)
}
