/*
 * Owns one upstream peer connection whose media kind (audio, camera video or screen share) is
 * fixed by mediaConnectionMode, along with its local tracks, senders and TURN settings.
 * createConnectionWithRetry builds a PeerConnection from the TURN credentials and the server list
 * at serverListIndex, adds the mode's track and launches CreateOfferAction; until
 * retryMechanismSuccess is set it first disposes the old connection and starts a
 * DelayedRetryCoroutine. Peer connection events come back through CallConnectionObserver into
 * handleIceStateChange and handleConnectionStateChange. Media state is published through
 * _mediaConnectionState. The mutable fields are shared by the coroutines launched here and by the
 * helper objects that receive this instance.
 */
package com.zoho

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

import com.zoho.rtcp_core.connection.AudioStreamTrack
import com.zoho.rtcp_core.connection.BundlePolicy
import com.zoho.rtcp_core.connection.IceCandidate
import com.zoho.rtcp_core.connection.IceConnectionState
import com.zoho.rtcp_core.connection.MediaStream
import com.zoho.rtcp_core.connection.PeerConnection
import com.zoho.rtcp_core.connection.PeerConnectionState
import com.zoho.rtcp_core.connection.RtcConfiguration
import com.zoho.rtcp_core.connection.RtpSender
import com.zoho.rtcp_core.connection.SdpSemantics
import com.zoho.rtcp_core.connection.VideoStreamTrack
import com.zoho.rtcp_core.rtcp.TurnServer
import com.zoho.rtcplatform.meetingsclient.AppEnvironmentManager
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientException
import com.zoho.rtcplatform.meetingsclient.domain.entities.MediaConnectionState
import com.zoho.rtcplatform.meetingsclient.domain.entities.VideoCaptureSpec
import com.zoho.rtcplatform.meetingsclient.webrtcconnection.RTCPMeetingVideo

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

internal class CallConnection(
    val coroutineScope: CoroutineScope,
    val mediaConnectionMode: ConnectionMode,
    val statusListener: ConnectionStateHandler?,
    val getTimeMillis: () -> Long,
    val isWebSocketConnected: () -> Boolean,
    val isNetworkAvailable: () -> Boolean,
) {
    /**
     * All three TURN fields must be set before createConnectionWithRetry. The retry branch throws
     * if any is null, and the success branch reads them with !!.
     */
    var turnUsername: String? = null
    var turnCredential: String? = null
    /**
     * Each inner list is one set of server URLs handed to TurnServer. serverListIndex picks which
     * set is used.
     */
    var turnServerLists: List<List<String>>? = null
    var retryJob: Job? = null
    var retryMechanismInProgress = false
    /**
     * Chooses the branch of createConnectionWithRetry: when true, an existing peer connection is
     * reused and no retry job is started.
     */
    var retryMechanismSuccess = false
    var retryMechanismFailed = false
    /**
     * Used as an index without a bounds check, so it must stay within turnServerLists.
     */
    var serverListIndex = 0
    /**
     * limitedParallelism(1) makes retry coroutines launched on this dispatcher run one at a time.
     */
    val reconnectDispatcher: CoroutineDispatcher = Dispatchers.IO.limitedParallelism(1)

    var sdpHandler: ((List<String>, Boolean, SubCategory) -> Unit)? = null
    var peerConnection: PeerConnection? = null
    /**
     * Gathered candidates; collectIceCandidates drains this list and disposeConnection drops it.
     */
    var iceCandidates: MutableList<IceCandidate>? = null
    var remoteSdp: String? = null
    var isUnused = false
    var connectionJob: Job? = null
    var isClosing = false

    /** Set when a retry moves on to the next TURN server list. */
    var isRecoveryPending = false

    /**
     * Like reconnectDispatcher, these run their tasks one at a time on the IO pool.
     */
    val mediaDispatcher: CoroutineDispatcher = Dispatchers.IO.limitedParallelism(1)
    val signalDispatcher: CoroutineDispatcher = Dispatchers.IO.limitedParallelism(1)

    /**
     * Must be non-null whenever a track is set, because addTracksToConnection passes it with !!.
     */
    var mediaStream: MediaStream? = null
    var screenShareTrack: VideoStreamTrack? = null
    var cameraTrack: VideoStreamTrack? = null
    var audioTrack: AudioStreamTrack? = null

    var screenShareSender: RtpSender? = null
    var cameraSender: RtpSender? = null
    var audioSender: RtpSender? = null
    /**
     * Applied to cameraSender each time the camera track is added.
     */
    var videoBitrate: VideoCaptureSpec.Bitrate? = null
    var videoCaptureSpec: VideoCaptureSpec? = null
    var rtcpVideo: RTCPMeetingVideo? = null
    var mediaRecoveryHelper: SignalingListener? = null

    /**
     * Starts at NONE. isConnected treats only CONNECTED as connected. tryEmit on a
     * MutableStateFlow always sets the value.
     */
    val _mediaConnectionState = MutableStateFlow(MediaConnectionState.NONE)

    var currentSubCategory: SubCategory = SubCategory.UNDEFINED

    fun createConnectionWithRetry(subCategory: SubCategory) {
        RTCPMeetingsClient.logger?.logD(
            CallConnection::class.simpleName,
            "createConnectionWithRetry mediaConnectionMode=$mediaConnectionMode, servers=${turnServerLists?.get(serverListIndex)} retryMechanismInProgress=$retryMechanismInProgress, retryMechanismSuccess=$retryMechanismSuccess, wmsConnected=${isWebSocketConnected()}",
        )
        // Success path: builds a peer connection only if none exists, does not dispose, and starts
        // no retry job.
        if (retryMechanismSuccess) {
            currentSubCategory = subCategory
            if (peerConnection == null) {
                val rtcConfiguration =
                    RtcConfiguration(
                        bundlePolicy = BundlePolicy.MaxCompat,
                        iceServers =
                            TurnServer(
                                turnUsername!!,
                                turnCredential!!,
                                turnServerLists!![serverListIndex],
                            ).toIceServers(),
                        sdpSemantics = SdpSemantics.UNIFIED_PLAN,
                    )
                peerConnection = PeerConnection(rtcConfiguration)
                // Callbacks are registered before tracks are added and before the offer, so no
                // early event is missed.
                peerConnection!!.setPeerConnectionCallbacks(CallConnectionObserver(this, getTimeMillis))
            }
            addTracksToConnection()
            // The offer is created on IO after the tracks are added, so it can include them; this
            // call returns without waiting.
            coroutineScope.launch(Dispatchers.IO) { CreateOfferAction(this@CallConnection)() }
        } else {
            // Retry path: missing TURN details raise RTCPMeetingsClientException before any state
            // changes.
            if (turnUsername == null || turnCredential == null || turnServerLists == null) {
                throw RTCPMeetingsClientException("Turn server details not available.")
            }
            retryMechanismInProgress = true
            // UNDEFINED never equals a reconnect subcategory, so this closes the old peer
            // connection and cancels its jobs. Because softRelease is true, the local tracks are
            // kept for the new connection.
            disposeConnection(SubCategory.UNDEFINED, true)
            // Set after disposeConnection, because disposal overwrites currentSubCategory with
            // UNDEFINED.
            currentSubCategory = subCategory

            val rtcConfiguration =
                RtcConfiguration(
                    bundlePolicy = BundlePolicy.MaxCompat,
                    iceServers =
                        TurnServer(
                            turnUsername!!,
                            turnCredential!!,
                            turnServerLists!![serverListIndex],
                        ).toIceServers(),
                    sdpSemantics = SdpSemantics.UNIFIED_PLAN,
                )
            peerConnection = PeerConnection(rtcConfiguration)
            peerConnection!!.setPeerConnectionCallbacks(CallConnectionObserver(this, getTimeMillis))
            addTracksToConnection()
            coroutineScope.launch(Dispatchers.IO) { CreateOfferAction(this@CallConnection)() }
            // Any leftover retry job is cancelled before a new DelayedRetryCoroutine starts on the
            // serial reconnect dispatcher.
            retryJob?.cancel()
            retryJob = coroutineScope.launch(reconnectDispatcher) { DelayedRetryCoroutine(this@CallConnection).run() }
        }
    }

    /**
     * Adds only the track that matches the mode. It returns quietly if that track is null. If
     * peerConnection is null, the sender becomes null.
     */
    fun addTracksToConnection() {
        when (mediaConnectionMode) {
            ConnectionMode.MEDIA_AUDIO -> {
                if (audioTrack == null) return
                audioSender = peerConnection?.addTrack(audioTrack!!, mediaStream!!)
            }

            ConnectionMode.MEDIA_VIDEO -> {
                if (cameraTrack == null) return
                cameraSender = peerConnection?.addTrack(cameraTrack!!, mediaStream!!)
                // Bitrate limits are set only when both videoBitrate and the sender exist.
                videoBitrate?.let { cameraSender?.setBitrate(it.minBitrateBps, it.maxBitrateBps, it.bitratePriority) }
            }

            ConnectionMode.MEDIA_SCREEN_SHARE -> {
                if (screenShareTrack == null) return
                screenShareSender = peerConnection?.addTrack(screenShareTrack!!, mediaStream!!)
            }

            else -> {}
        }
    }

    /**
     * Returns the existing rtcpVideo without creating anything if a camera track already exists or
     * camera permission is denied; in that case the result may be null. Otherwise it stores the
     * spec and bitrate, then returns whatever rtcpVideo CreateLocalVideoTrack leaves.
     */
    suspend fun startVideoCapture(
        captureSpec: VideoCaptureSpec,
        videoBitrate: VideoCaptureSpec.Bitrate?,
        trackId: Long,
        isFrontCamera: Boolean,
        onStateChanged: () -> Unit,
    ): RTCPMeetingVideo? {
        if (cameraTrack != null || (
                ContextCompat.checkSelfPermission(
                    AppEnvironmentManager.applicationContext,
                    Manifest.permission.CAMERA,
                ) == PackageManager.PERMISSION_DENIED
            )
        ) {
            return rtcpVideo
        }
        videoCaptureSpec = captureSpec
        this.videoBitrate = videoBitrate
        // Track creation runs on the Main dispatcher, and this call suspends until it finishes.
        withContext(Dispatchers.Main) {
            CreateLocalVideoTrack(trackId, this@CallConnection, captureSpec, isFrontCamera, onStateChanged)()
        }
        return rtcpVideo
    }

    /**
     * softRelease keeps the local tracks. The peer connection and its jobs survive only when
     * subCategory is this mode's own reconnect subcategory.
     */
    fun disposeConnection(
        subCategory: SubCategory,
        softRelease: Boolean,
    ) {
        currentSubCategory = subCategory
        // Producer stats for this media type are flushed on every disposal, soft or hard.
        statusListener?.flushStats(
            connectionType = ConnectionType.PRODUCER,
            mediaType = mediaConnectionMode.mapToRtcpMediaType(),
        )
        // A hard release stops and drops every local track, stops the mute detector and drops the
        // stream and capture spec.
        if (!softRelease) {
            cameraTrack?.stop()
            cameraTrack = null
            screenShareTrack?.stop()
            screenShareTrack = null
            audioTrack?.stop()
            audioTrack = null
            rtcpVideo?.videoSink?.stopMuteDetector()
            rtcpVideo = null
            videoCaptureSpec = null
            mediaStream = null
        }
        // Example: a MEDIA_VIDEO connection disposed with RECONNECT_VIDEO_UPSTREAM keeps its peer
        // connection, connectionJob and retryJob. Disposed with RECONNECT_AUDIO_UPSTREAM or
        // UNDEFINED, it closes them all.
        if (subCategory != when (mediaConnectionMode) {
                ConnectionMode.MEDIA_AUDIO -> SubCategory.RECONNECT_AUDIO_UPSTREAM
                ConnectionMode.MEDIA_VIDEO -> SubCategory.RECONNECT_VIDEO_UPSTREAM
                ConnectionMode.MEDIA_SCREEN_SHARE -> SubCategory.RECONNECT_SCREEN_SHARE_UPSTREAM
            }
        ) {
            connectionJob?.cancel()
            connectionJob = null
            retryJob?.cancel()
            retryJob = null
            peerConnection?.close()
            peerConnection = null
        }

        // Negotiation state is cleared in every case, even when the peer connection survives.
        iceCandidates = null
        remoteSdp = null
        sdpHandler = null

        RTCPMeetingsClient.logger?.logD(CallConnection::class.simpleName, "Dispose mediaConnectionMode=$mediaConnectionMode, retryMechanismInProgress=$retryMechanismInProgress")
    }

    /**
     * For video, the sink is detached before the camera track is disabled, so rtcpVideo stops
     * receiving frames.
     */
    fun disableLocalTrack() {
        when (mediaConnectionMode) {
            ConnectionMode.MEDIA_AUDIO -> audioTrack

            ConnectionMode.MEDIA_VIDEO -> {
                rtcpVideo?.let { cameraTrack?.removeSink(it.videoSink) }
                cameraTrack
            }

            ConnectionMode.MEDIA_SCREEN_SHARE -> screenShareTrack
        }?.setEnabled(false)
    }

    /**
     * For video, the track is enabled and the sink reattached, then the method returns early
     * because it has already handled the track.
     */
    fun enableLocalTrack() {
        when (mediaConnectionMode) {
            ConnectionMode.MEDIA_AUDIO -> audioTrack

            ConnectionMode.MEDIA_VIDEO -> {
                cameraTrack?.setEnabled(true)
                rtcpVideo?.let {
                    cameraTrack?.addSink(it.videoSink)
                }
                return
            }

            ConnectionMode.MEDIA_SCREEN_SHARE -> screenShareTrack
        }?.setEnabled(true)
    }

    /**
     * Copies the candidate strings and then empties the list. For example, three stored candidates
     * give three strings and leave the list empty; a null list gives null.
     */
    fun collectIceCandidates(): ArrayList<String>? {
        val iceCandidatesStr =
            iceCandidates?.let {
                ArrayList(it.map { ice -> ice.candidate })
            }
        iceCandidates?.clear()
        return iceCandidatesStr
    }

    /**
     * False when the mode's track is null or disabled.
     */
    fun isLocalTrackEnabled(): Boolean =
        when (mediaConnectionMode) {
            ConnectionMode.MEDIA_AUDIO -> audioTrack
            ConnectionMode.MEDIA_VIDEO -> cameraTrack
            ConnectionMode.MEDIA_SCREEN_SHARE -> screenShareTrack
        }?.enabled == true

    fun clock(): Long = getTimeMillis()

    /**
     * CONNECTED is the only state that counts as connected.
     */
    fun isConnected(): Boolean = _mediaConnectionState.value == MediaConnectionState.CONNECTED

    /**
     * Returns at once; the state is handled in a coroutine launched by the companion.
     */
    fun handleIceStateChange(timeMillis: Long, state: IceConnectionState) = onIceConnectionStateChange(this, timeMillis, state)

    /** Reports a peer connection state change of this connection to the session's log. */
    suspend fun handleConnectionStateChange(timeMillis: Long, state: PeerConnectionState) =
        UpstreamConnectionJob(timeMillis, this, state).run()

    fun sendIceCandidate(iceCandidate: IceCandidate) = OnIceCandidateCoroutine(this, iceCandidate).invoke()

    /** A failed ICE connection: the connection is reported as reconnecting. */
    fun handleMediaConnectionFailure() {
        // Emits RECONNECTING if any local track still exists, and NONE otherwise.
        _mediaConnectionState.tryEmit(
            if (cameraTrack != null || audioTrack != null || screenShareTrack != null) MediaConnectionState.RECONNECTING
            else MediaConnectionState.NONE
        )
    }

    /** Reconnects once WMS and the network are up again, offering anew on the same tracks. */
    suspend fun reconnect(timeProvider: () -> Long) = coroutineScope { ReconnectionLoop(this@CallConnection, isWebSocketConnected).run(this) }

    suspend fun fetchUpStreamStats() = ConnectionStatsFetcher(this)()

    companion object {
        // Handles an ICE connection state change of the given connection on the IO dispatcher.
        @JvmStatic
        fun onIceConnectionStateChange(
            connection: CallConnection,
            timeMillis: Long,
            state: IceConnectionState,
        ) {
            // Fire-and-forget on IO inside the connection's own scope, so cancelling that scope
            // also stops reporting.
            connection.coroutineScope.launch(Dispatchers.IO) {
                ConnectionModeReporter(timeMillis, connection, state)()
            }
        }
    }
}
