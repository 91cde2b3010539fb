/*
 * Wraps a native WebRTC peer connection in the module's own types. Creating an offer or answer,
 * setting the local description and reading stats all suspend until the native callback arrives.
 * Setting the remote description reports through an observer instead. Two maps from track id to
 * wrapper let native tracks found on transceivers be turned back into the wrappers callers hold.
 * close stops the remote tracks and disposes the native connection.
 */
package com.zoho.rtcp_core.connection

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import org.webrtc.MediaConstraints
import org.webrtc.SdpObserver
import org.webrtc.PeerConnection as NativePeerConnection
import org.webrtc.SessionDescription as NativeSessionDescription

/**
 * One WebRTC peer connection, made by the process-wide factory with the given configuration. Its
 * events go to the callbacks set with setPeerConnectionCallbacks; the tracks it sends and
 * receives are kept by id so track events carry the wrapped tracks.
 */
class PeerConnection(rtcConfiguration: RtcConfiguration = RtcConfiguration()) {

    internal var peerConnectionCallbacks: PeerConnectionCallbacks? = null

    /**
     * Keyed by track id, filled by addTrack and emptied by removeTrack. A second track with the
     * same id replaces the first entry.
     */
    internal val localTracks = mutableMapOf<String, MediaStreamTrack>()

    /**
     * Nothing in this class adds to it. getTransceivers reads it, and close stops its tracks.
     */
    internal val remoteTracks = mutableMapOf<String, MediaStreamTrack>()

    /**
     * Touching the factory initialises WebRTC on first use. If no native connection comes back,
     * construction fails with an IllegalStateException carrying this message.
     */
    val android: NativePeerConnection = checkNotNull(
        WebRtc.peerConnectionFactory.createPeerConnection(rtcConfiguration.android, PeerConnectionObserver(this))
    ) { "The peer connection could not be created" }

    fun setPeerConnectionCallbacks(callbacks: PeerConnectionCallbacks?) {
        peerConnectionCallbacks = callbacks
    }

    /**
     * Converted afresh on every read, and null until a description has been set.
     */
    val localDescription: SessionDescription?
        get() = android.localDescription?.let { SessionDescriptionMapper.convert(it) }

    val remoteDescription: SessionDescription?
        get() = android.remoteDescription?.let { SessionDescriptionMapper.convert(it) }

    /** The offer, or null when WebRTC could not create one. */
    suspend fun createOffer(options: OfferAnswerOptions): SessionDescription? =
        createDescription { observer -> android.createOffer(observer, options.toMediaConstraints()) }

    /** The answer to the remote offer, or null when WebRTC could not create one. */
    suspend fun createAnswer(options: OfferAnswerOptions): SessionDescription? =
        createDescription { observer -> android.createAnswer(observer, options.toMediaConstraints()) }

    /**
     * Suspends until one of the create callbacks arrives. The set callbacks do nothing because
     * only creation is observed here.
     */
    private suspend fun createDescription(create: (SdpObserver) -> Unit): SessionDescription? =
        suspendCancellableCoroutine { continuation ->
            create(object : SdpObserver {
                override fun onCreateSuccess(description: NativeSessionDescription) {
                    // isActive is false once the coroutine is cancelled or already resumed. A late
                    // or second callback is therefore dropped instead of resuming twice.
                    if (continuation.isActive) continuation.resume(SessionDescriptionMapper.convert(description))
                }

                // Failure resumes with null, not an exception, and the error text is dropped, so
                // callers must check the result.
                override fun onCreateFailure(error: String?) {
                    if (continuation.isActive) continuation.resume(null)
                }

                override fun onSetSuccess() = Unit

                override fun onSetFailure(error: String?) = Unit
            })
        }

    /** Sets the local description and returns once WebRTC has applied it. */
    suspend fun setLocalDescription(description: SessionDescription) {
        suspendCancellableCoroutine { continuation ->
            android.setLocalDescription(NullableCallbackSdpObserver(null, continuation), description.toNative())
        }
    }

    /** Sets the remote description; the outcome goes to observer. */
    fun setRemoteDescription(observer: SdpObserverCallbacks, description: SessionDescription) {
        // Does not suspend. All four native callbacks are forwarded, and a created description is
        // converted to the wrapper type first.
        android.setRemoteDescription(object : SdpObserver {
            override fun onCreateSuccess(description: NativeSessionDescription) =
                observer.onCreateSuccess(SessionDescriptionMapper.convert(description))

            override fun onCreateFailure(error: String?) = observer.onCreateFailure(error)

            override fun onSetSuccess() = observer.onSetSuccess()

            override fun onSetFailure(error: String?) = observer.onSetFailure(error)
        }, description.toNative())
    }

    fun addIceCandidate(candidate: IceCandidate): Boolean = android.addIceCandidate(candidate.native)

    /** Sends the track on this connection, as part of the given streams. */
    fun addTrack(track: MediaStreamTrack, vararg streams: MediaStream): RtpSender {
        // Recorded before the native call so getTransceivers can map the native sender track back
        // to this wrapper. The native side receives only the stream ids.
        localTracks[track.id] = track
        return RtpSender(android.addTrack(track.android, streams.map { it.id }), track)
    }

    fun removeTrack(sender: RtpSender): Boolean {
        // A sender without a wrapped track leaves the map unchanged and is removed only natively.
        sender.track?.let { localTracks.remove(it.id) }
        return android.removeTrack(sender.native)
    }

    /** A data channel with the given label; id -1 lets WebRTC choose the id. */
    fun createDataChannel(
        label: String,
        id: Int = -1,
        ordered: Boolean = true,
        maxRetransmits: Int = -1,
        negotiated: Boolean = false,
    ): DataChannel? {
        val init = org.webrtc.DataChannel.Init().also {
            it.id = id
            it.ordered = ordered
            it.maxRetransmits = maxRetransmits
            it.negotiated = negotiated
        }
        // Returns null when WebRTC does not create the channel.
        return android.createDataChannel(label, init)?.let { DataChannel(it) }
    }

    fun getTransceivers(): List<RtpTransceiver> = android.transceivers.map {
        // Builds new wrappers on every call. The receiver's track is looked up in remoteTracks and
        // the sender's in localTracks. A missing track, or an id in neither map, leaves that field
        // null.
        RtpTransceiver(it, remoteTracks[it.receiver.track()?.id()], localTracks[it.sender.track()?.id()])
    }

    /** The connection's statistics, once WebRTC delivers them. */
    suspend fun getStats(): RtcStatsReport? = suspendCancellableCoroutine { continuation ->
        android.getStats(RtcStatsCollectorCallback(continuation))
    }

    fun restartIce() = android.restartIce()

    val signalingState: SignalingState
        get() = when (android.signalingState()) {
            NativePeerConnection.SignalingState.STABLE -> SignalingState.Stable
            NativePeerConnection.SignalingState.HAVE_LOCAL_OFFER -> SignalingState.HaveLocalOffer
            NativePeerConnection.SignalingState.HAVE_LOCAL_PRANSWER -> SignalingState.HaveLocalPranswer
            NativePeerConnection.SignalingState.HAVE_REMOTE_OFFER -> SignalingState.HaveRemoteOffer
            NativePeerConnection.SignalingState.HAVE_REMOTE_PRANSWER -> SignalingState.HaveRemotePranswer
            // A null state from WebRTC also reads as Closed.
            NativePeerConnection.SignalingState.CLOSED, null -> SignalingState.Closed
        }

    val iceConnectionState: IceConnectionState get() = android.iceConnectionState().toIceConnectionState()

    /** Closes the connection and frees it; the remote tracks end with it. */
    fun close() {
        // Remote tracks are stopped but local ones are only dropped from the map. The native
        // connection is disposed last.
        remoteTracks.values.forEach { it.stop() }
        remoteTracks.clear()
        localTracks.clear()
        android.dispose()
    }

    /**
     * Maps the wrapper's type one to one onto the native type and keeps the sdp text unchanged.
     */
    private fun SessionDescription.toNative() = NativeSessionDescription(
        when (type) {
            SessionDescriptionType.Offer -> NativeSessionDescription.Type.OFFER
            SessionDescriptionType.Pranswer -> NativeSessionDescription.Type.PRANSWER
            SessionDescriptionType.Answer -> NativeSessionDescription.Type.ANSWER
            SessionDescriptionType.Rollback -> NativeSessionDescription.Type.ROLLBACK
        },
        sdp
    )

    /**
     * Only options that are set become constraints, each value written as text. With iceRestart
     * true and the rest null, the single entry is the mandatory pair IceRestart = "true". Voice
     * activity detection goes in the optional list.
     */
    private fun OfferAnswerOptions.toMediaConstraints() = MediaConstraints().also { constraints ->
        iceRestart?.let { constraints.mandatory.add(MediaConstraints.KeyValuePair("IceRestart", "$it")) }
        offerToReceiveAudio?.let { constraints.mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "$it")) }
        offerToReceiveVideo?.let { constraints.mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveVideo", "$it")) }
        voiceActivityDetection?.let { constraints.optional.add(MediaConstraints.KeyValuePair("VoiceActivityDetection", "$it")) }
    }
}
