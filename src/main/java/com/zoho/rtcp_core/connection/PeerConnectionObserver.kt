/*
 * Translates native WebRTC peer-connection events into the library's wrapper types and forwards
 * them to the owning PeerConnection's peerConnectionCallbacks. State-change events map enum to
 * enum, and candidate and data-channel events wrap each native object. Track events read and
 * update the owner's remoteTracks map, keyed by track id, so one wrapper is reused across events
 * until its receiver is removed; the owner's localTracks map supplies the sender side. When
 * peerConnectionCallbacks is null every forward is skipped, but onAddTrack and onRemoveTrack still
 * update remoteTracks.
 */
package com.zoho.rtcp_core.connection

import android.util.Log
import org.webrtc.CandidatePairChangeEvent
import org.webrtc.DataChannel as NativeDataChannel
import org.webrtc.IceCandidate as NativeIceCandidate
import org.webrtc.MediaStream as NativeMediaStream
import org.webrtc.PeerConnection as NativePeerConnection
import org.webrtc.RtpReceiver as NativeRtpReceiver

internal class PeerConnectionObserver(private val peerConnection: PeerConnection): NativePeerConnection.Observer {
    override fun onSignalingChange(newState: NativePeerConnection.SignalingState) {
        // The callbacks are read from the owner on each event, so replacing them there takes
        // effect from the next event.
        peerConnection.peerConnectionCallbacks?.onSignalingStateChange(
            when (newState) {
                NativePeerConnection.SignalingState.STABLE -> SignalingState.Stable
                NativePeerConnection.SignalingState.HAVE_LOCAL_OFFER -> SignalingState.HaveLocalOffer
                NativePeerConnection.SignalingState.HAVE_LOCAL_PRANSWER -> SignalingState.HaveLocalPranswer
                NativePeerConnection.SignalingState.HAVE_REMOTE_OFFER -> SignalingState.HaveRemoteOffer
                NativePeerConnection.SignalingState.HAVE_REMOTE_PRANSWER -> SignalingState.HaveRemotePranswer
                NativePeerConnection.SignalingState.CLOSED -> SignalingState.Closed
            }
        )
    }

    override fun onIceConnectionChange(newState: NativePeerConnection.IceConnectionState) {
        peerConnection.peerConnectionCallbacks?.onIceConnectionStateChange(
            newState.toIceConnectionState()
        )
    }

    /**
     * Uses the same state mapping as onIceConnectionChange but reports through a separate
     * callback, so handlers can tell the two sources apart.
     */
    override fun onStandardizedIceConnectionChange(newState: NativePeerConnection.IceConnectionState) {
        peerConnection.peerConnectionCallbacks?.onStandardizedIceConnection(
            newState.toIceConnectionState()
        )
    }

    override fun onConnectionChange(newState: NativePeerConnection.PeerConnectionState) {
        peerConnection.peerConnectionCallbacks?.onConnectionStateChange(
            when (newState) {
                NativePeerConnection.PeerConnectionState.NEW -> PeerConnectionState.New
                NativePeerConnection.PeerConnectionState.CONNECTING -> PeerConnectionState.Connecting
                NativePeerConnection.PeerConnectionState.CONNECTED -> PeerConnectionState.Connected
                NativePeerConnection.PeerConnectionState.DISCONNECTED -> PeerConnectionState.Disconnected
                NativePeerConnection.PeerConnectionState.FAILED -> PeerConnectionState.Failed
                NativePeerConnection.PeerConnectionState.CLOSED -> PeerConnectionState.Closed
            }
        )
    }

    /**
     * The receiving flag is not forwarded.
     */
    override fun onIceConnectionReceivingChange(receiving: Boolean) {
    }

    override fun onIceGatheringChange(newState: NativePeerConnection.IceGatheringState) {
        peerConnection.peerConnectionCallbacks?.onIceGatheringState(
            when (newState) {
                NativePeerConnection.IceGatheringState.NEW -> IceGatheringState.New
                NativePeerConnection.IceGatheringState.GATHERING -> IceGatheringState.Gathering
                NativePeerConnection.IceGatheringState.COMPLETE -> IceGatheringState.Complete
            }
        )
    }

    override fun onIceCandidate(iceCandidate: NativeIceCandidate) {
        peerConnection.peerConnectionCallbacks?.onIceCandidate(
            IceCandidate(iceCandidate)
        )
    }

    /**
     * Each removed native candidate is wrapped in order; an empty array gives an empty list.
     */
    override fun onIceCandidatesRemoved(iceCandidates: Array<out NativeIceCandidate>) {
        peerConnection.peerConnectionCallbacks?.onRemovedIceCandidates(
            iceCandidates.map { candidate -> IceCandidate(candidate) }
        )
    }

    override fun onSelectedCandidatePairChanged(event: CandidatePairChangeEvent) {
    }

    /**
     * Stream-level add and remove events are ignored; remote media is handled in onAddTrack and
     * onRemoveTrack instead.
     */
    override fun onAddStream(stream: NativeMediaStream) {
    }

    override fun onRemoveStream(stream: NativeMediaStream) {
    }

    override fun onDataChannel(dataChannel: NativeDataChannel) {
        peerConnection.peerConnectionCallbacks?.onDataChannel(DataChannel(dataChannel))
    }

    override fun onRenegotiationNeeded() {
        peerConnection.peerConnectionCallbacks?.onNegotiationNeeded()
    }

    override fun onAddTrack(rtpReceiver: NativeRtpReceiver, mediaStreams: Array<out NativeMediaStream>) {
        // Finds the transceiver whose receiver id matches this event's receiver. If none matches,
        // the event is dropped before any track is cached or any callback runs.
        val transceiver = peerConnection.android.transceivers
            .firstOrNull { it.receiver.id() == rtpReceiver.id() }

        transceiver ?: return

        // getOrPut creates a wrapper only for a track id not yet in remoteTracks. A track listed
        // in two streams, or seen again in a later event, therefore maps to the same instance.
        // These two lists are used only in the log line.
        val audioTracks: List<MediaStreamTrack> = mediaStreams
            .flatMap { stream -> stream.audioTracks }
            .map { track ->
                peerConnection.remoteTracks.getOrPut(track.id()) {
                    AudioStreamTrack(track)
                }
            }

        val videoTracks: List<MediaStreamTrack> = mediaStreams
            .flatMap { stream -> stream.videoTracks }
            .map { track ->
                peerConnection.remoteTracks.getOrPut(track.id()) {
                    VideoStreamTrack(track)
                }
            }

        // Each native stream gets a fresh MediaStream wrapper, filled from remoteTracks after the
        // getOrPut steps above, so every listed track is already cached. For example, one stream
        // with one audio and one video track yields a wrapper holding both cached instances.
        val streams: List<MediaStream> = mediaStreams.map { mediaStream ->
            MediaStream(mediaStream, mediaStream.id).also { stream ->
                mediaStream.audioTracks.toList().forEach { track ->
                    peerConnection.remoteTracks[track.id()]?.let { stream.addTrack(it) }
                }
                mediaStream.videoTracks.toList().forEach { track ->
                    peerConnection.remoteTracks[track.id()]?.let { stream.addTrack(it) }
                }
            }
        }

        // The sender's track id links this transceiver to a local wrapper kept in localTracks.
        val localTrack: MediaStreamTrack? =
            peerConnection.localTracks[transceiver.sender.track()?.id()]

        // This single lookup is reused as the receiver's track, the event track and the
        // transceiver's receiver track, so all three refer to the same instance.
        val remoteTrack: MediaStreamTrack? =
            peerConnection.remoteTracks[rtpReceiver.track()?.id()]

        val trackEvent =
            TrackEvent(
                receiver = RtpReceiver(
                    native = rtpReceiver,
                    track = remoteTrack
                ),
                streams = streams,
                track = remoteTrack,
                transceiver = RtpTransceiver(
                    transceiver = transceiver,
                    receiverTrack = remoteTrack,
                    senderTrack = localTrack
                ),
            )

        // The callback runs after all wrappers are cached, so a handler that reads remoteTracks
        // already sees this event's tracks.
        peerConnection.peerConnectionCallbacks?.onTrack(
            trackEvent = trackEvent
        )

        Log.d("PeerConnection", "onAddTrack videoTracks = $videoTracks, audioTracks = $audioTracks, trackEvent = $trackEvent")
    }

    override fun onRemoveTrack(rtpReceiver: NativeRtpReceiver) {
        // Removing the wrapper means a later onAddTrack with the same id creates a new one rather
        // than reusing the old instance.
        val remoteTrack = peerConnection.remoteTracks.remove(rtpReceiver.track()?.id())

        peerConnection.peerConnectionCallbacks?.onRemoveTrack(
             rtpReceiver = RtpReceiver(
                native = rtpReceiver,
                track = remoteTrack
            )
        )
        // The track is stopped only after the callback, so handlers receive it while it is still
        // live. A receiver with no cached track skips this step.
        remoteTrack?.stop()
    }
}
