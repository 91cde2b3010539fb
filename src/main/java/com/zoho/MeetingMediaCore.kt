package com.zoho

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.zoho.rtcplatform.meetingsclient.AppEnvironmentManager
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.entities.MediaConnectionState
import com.zoho.rtcplatform.meetingsclient.domain.entities.MeetingLayout
import com.zoho.rtcplatform.meetingsclient.domain.entities.VideoCaptureSpec
import com.zoho.rtcplatform.meetingsclient.domain.entities.VideoCaptureSpec.Bitrate
import com.zoho.rtcplatform.meetingsclient.webrtcconnection.RTCPMeetingVideo
import com.zoho.rtcp_core.connection.IceCandidate
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.ConcurrentModificationException

/**
 * Holds the meeting's audio, video and screen channels and its downstream sessions,
 * and wraps their operations in [RTCPMeetingsClientResult].
 */
internal class MeetingMediaCore constructor(
    coroutineScope: CoroutineScope,
    getTimeMillis: ServerTimeProvider,

    ) {
    val scope: CoroutineScope = coroutineScope
    val clockMillis: () -> Long = getTimeMillis

    var audioChannel: CallConnection? = null
    var videoChannel: CallConnection? = null
    var screenChannel: CallConnection? = null

    // Downstream sessions
    var audioSession: DownStreamConnection? = null
    var streamSession: DownStreamConnection? = null
    var secondarySession: DownStreamConnection? = null

    var mediaSession: WebRtcConnectionManager? = null

    /** The video streams of the video downstream, by stream id. */
    val availableStreams: Map<String, RTCPMeetingVideo>? get() = streamSession?.videoStreams

    /** Set once the data channel has brought the first video message. */
    var videoMessageReceived = false

    /** Whether the data channel connection is connected. */
    val isConnected: Boolean get() = mediaSession?.mediaConnectionState?.value == MediaConnectionState.CONNECTED

    /** Tells the media core's listener that the connection is ready. */
    fun onConnectionReady() = listener()

    fun serverTime(): Long = clockMillis()

    /** Whether the local microphone's track is on. */
    fun isAudioEnabled(): Boolean = audioChannel?.isLocalTrackEnabled() == true

    /** Whether the local camera's track is on. */
    fun isVideoEnabled(): Boolean = videoChannel?.isLocalTrackEnabled() == true

    // session basics: the TURN user name, credential and server lists the server sent
    var sessionId: String? = null
    var roomId: String? = null
    var participants: List<List<String>>? = null

    var pendingFlags: Pair<Boolean, Boolean> = Pair(false, false)
    var onAudioEvent: () -> Boolean = { true }
    var onVideoEvent: () -> Boolean = { true }
    var listener: () -> Unit = {}
    var audioSending: Boolean = false
    var videoSending: Boolean = false
    var onStreamEvent: () -> MeetingLayout = { MeetingLayout.STAGE }
    /** Whether the other members' audio plays; the client's updateOutputAudioStatus turns it off and on. */
    var outputAudioEnabled: Boolean = true

    var channelStates: Map<*, *>? = null
    var channelErrors: Map<*, *>? = null
    var channelOptions: Map<*, *>? = null

    /**
     * Starts video frame capture for the given [spec].
     */
    suspend fun startVideoCapture(
        spec: VideoCaptureSpec,
        bitrate: Bitrate?,
        launcher: () -> Unit,
    ): RTCPMeetingsClientResult<RTCPMeetingVideo?> {
        return runCatching {
            // With no video channel, the result is a success holding null.
            videoChannel?.let {
                val now = clockMillis.invoke()
                it.startVideoCapture(spec, bitrate, now, true, launcher)
            }
        }.toRTCPMeetingsClientResult()
    }

    /**
     * Updates the video capture format spec on the screen channel, on the Main thread.
     */
    suspend fun applyCaptureSpec(spec: VideoCaptureSpec): RTCPMeetingsClientResult<Unit> {
        return runCatching<Unit> {
            screenChannel?.let { channel ->
                channel.videoCaptureSpec = spec
                withContext(Dispatchers.Main) {
                    VideoCaptureFormatUpdater(channel, spec).update()
                }
            }
        }.toRTCPMeetingsClientResult()
    }

    /**
     * Reconfigures the camera format and waits on Main for VideoTrackSwitch.
     */
    suspend fun restartVideoCapture(
        spec: VideoCaptureSpec,
        bitrate: Bitrate,
        enabled: Boolean,
        onComplete: () -> Unit,
        onSwitch: () -> Unit
    ): RTCPMeetingsClientResult<Unit> {
        return runCatching<Unit> {
            videoChannel?.let {
                // The timestamp is read before the switch to Main, so it marks the request, not
                // the moment the switch runs.
                val now = clockMillis.invoke()
                // The spec and bitrate are stored on the channel before the switch, so the channel
                // already holds the new format when switchVideoTrack reads it on Main.
                it.videoCaptureSpec = spec
                it.videoBitrate = bitrate
                withContext(Dispatchers.Main) {
                    it.switchVideoTrack(now, enabled, onSwitch, spec, bitrate, onComplete)
                }
            }
        }.toRTCPMeetingsClientResult()
    }

    /**
     * Returns whether video capture is currently active on the camera channel.
     */
    suspend fun queryVideoActive(): RTCPMeetingsClientResult<Boolean> {
        return runCatching {
            // A missing video channel throws here and comes back as a failed result, not as false,
            // unlike the other calls, which succeed with no effect.
            val channel = videoChannel!!
            withContext(Dispatchers.Main) {
                channel.cameraTrack?.let { it.enabled } ?: false
            }
        }.toRTCPMeetingsClientResult()
    }

    /**
     * Starts screen-share track creation on the screen channel.
     */
    suspend fun startScreenCapture(spec: VideoCaptureSpec): RTCPMeetingsClientResult<Unit> {
        return runCatching<Unit> {
            screenChannel?.let {
                val now = clockMillis.invoke()
                // An existing screen-share track is kept, and the new spec is then ignored.
                if (it.screenShareTrack == null) {
                    it.videoCaptureSpec = spec
                    withContext(Dispatchers.Main) {
                        it.createScreenShareTrack(now, spec)
                    }
                }
            }
        }.toRTCPMeetingsClientResult()
    }

    /** Turns the local screen-share track on or off; without a screen channel nothing changes. */
    fun setScreenShareEnabled(enabled: Boolean) {
        screenChannel?.let { if (enabled) it.enableLocalTrack() else it.disableLocalTrack() }
    }

    /**
     * The server took a reconnect offer of the upstream of mode: the connection counts as
     * reconnecting until the server's answer connects it.
     */
    fun connectRemoteScreen(mode: ConnectionMode) {
        val channel = when (mode) {
            ConnectionMode.MEDIA_AUDIO -> audioChannel
            ConnectionMode.MEDIA_VIDEO -> videoChannel
            ConnectionMode.MEDIA_SCREEN_SHARE -> screenChannel
        }
        channel?._mediaConnectionState?.tryEmit(MediaConnectionState.RECONNECTING)
    }

    fun stopSecondarySession() {
        runCatching {
            // The session is disconnected but its reference is kept. Errors are swallowed.
            secondarySession?.resetConnection(SubCategory.UNDEFINED)
        }.toRTCPMeetingsClientResult()
    }

    /**
     * Creates the local audio track on the audio channel, unless one exists
     * or the microphone permission is denied.
     */
    suspend fun startAudioCapture(): RTCPMeetingsClientResult<Unit> {
        return runCatching<Unit> {
            audioChannel?.let {
                val now = clockMillis.invoke()
                // The track is created at most once. Any permission state other than
                // PERMISSION_DENIED is let through.
                if (it.audioTrack == null &&
                    ContextCompat.checkSelfPermission(
                        AppEnvironmentManager.applicationContext,
                        "android.permission.RECORD_AUDIO"
                    ) != PackageManager.PERMISSION_DENIED
                ) {
                    withContext(Dispatchers.Main) {
                        CreateLocalAudioTrackLambda(now, it, true)(this)
                    }
                }
            }
        }.toRTCPMeetingsClientResult()
    }

    /**
     * Enables or disables audio sending on the outbound track.
     */
    suspend fun setAudioSending(enabled: Boolean): RTCPMeetingsClientResult<Unit> {
        return runCatching<Unit> {
            audioChannel?.let {
                val now = clockMillis.invoke()
                // The audio channel carries no capture spec or bitrate, so both are cleared before
                // the switch, which is passed nulls and no-op callbacks.
                it.videoCaptureSpec = null
                it.videoBitrate = null
                val onComplete = UnitCallback
                val onSwitch = UnitCallback
                withContext(Dispatchers.Main) {
                    it.switchVideoTrack(now, enabled, onSwitch, null, null, onComplete)
                }
            }
        }.toRTCPMeetingsClientResult()
    }

    /**
     * Launches a stream-state update with [LogLevel.COMPLETED] on IO.
     */
    fun dispatchCompletion(
        timeMillis: Long,
        joinMode: SubCategory, textValue: TextValue?,
        enabled: Boolean
    ) {
        val state = LogLevel.COMPLETED
        // Fire and forget: this returns before the update runs, and its failures do not reach the
        // caller.
        scope.launch(Dispatchers.IO) {
            updateStreamState(timeMillis, joinMode, state, textValue, enabled)
        }
    }

    /**
     * Disconnects and releases all WebRTC resources.
     */
    fun releaseAll() {
        // Channels are disconnected before sessions. A throw from any disconnect skips the ones
        // after it and leaves every reference set, and the failure is dropped.
        runCatching {
            audioChannel?.disposeConnection(SubCategory.UNDEFINED, false)
            videoChannel?.disposeConnection(SubCategory.UNDEFINED, false)
            screenChannel?.disposeConnection(SubCategory.UNDEFINED, false)
            mediaSession?.disconnect(SubCategory.UNDEFINED)
            audioSession?.resetConnection(SubCategory.UNDEFINED)
            streamSession?.resetConnection(SubCategory.UNDEFINED)
            secondarySession?.resetConnection(SubCategory.UNDEFINED)
            audioChannel = null
            videoChannel = null
            screenChannel = null
            mediaSession = null
            audioSession = null
            streamSession = null
            secondarySession = null
        }.toRTCPMeetingsClientResult()
    }

    /**
     * Returns the stage-stream [RTCPMeetingVideo] for the given [streamID],
     * delegating to [streamSession]. Returns null when no stream session is active.
     */
    fun getStreamVideo(streamID: String,userId: String, enabled: Boolean): RTCPMeetingVideo? =
        streamSession?.getRemoteVideo(streamID,userId,enabled)

    /**
     * Sets CSRC on the video track's VideoSink and assigns [userId] to it, then returns
     * the [RTCPMeetingVideo] from the video channel.
     */
    fun setRemoteVideoUser(userId: String,  csrcEnabled: Boolean): RTCPMeetingVideo? {
        val video = videoChannel?.let { channel ->
            channel.rtcpVideo?.videoSink?.isCSRCEnabled = csrcEnabled
            channel.rtcpVideo?.videoSink?.userId = userId
            channel.rtcpVideo
        }
        return video
    }

    @JvmName("updateListener")
    fun setListener(listener: () -> Unit) {
        this.listener = listener
    }

    fun setFlags(first: Boolean, second: Boolean) {
        this.pendingFlags = Pair(first, second)
    }

    /**
     * Sets a new offer from the server on a downstream connection that runs already (a reconnect
     * of the media server side), with its ICE candidates.
     */
    suspend fun updateConfig(
        id: String,
        list: List<IceCandidate>,
        handler: DownStreamConnection
    ): RTCPMeetingsClientResult<Unit> {
        return runCatching {
            val candidatePairErrorNotifier = scope.coroutineContext
            withContext(candidatePairErrorNotifier) {
                handler.createConnectionWithRetry(handler.subCategory)
                handler.setOfferSdp(id)
                handler.remoteCandidates = list.toMutableList()
            }
        }.toRTCPMeetingsClientResult()
    }

    /** Reports a connection's step as complete in the session's log. */
    private fun updateStreamState(timeMillis: Long, subCategory: SubCategory, state: LogLevel, textValue: TextValue?, enabled: Boolean) {
        RtcpAnalytics.reportMessage(timeMillis, subCategory, state, textValue, null, enabled)
    }

    fun stopStreamSession() {
        runCatching {
            // The stream session reference stays set after the disconnect.
            streamSession?.resetConnection(SubCategory.UNDEFINED)
        }.toRTCPMeetingsClientResult()
    }

    fun closeVideoSession() {
        runCatching {
            // Unlike releaseAll, this passes true and keeps the channel reference.
            videoChannel?.disposeConnection(SubCategory.UNDEFINED, true)
        }.toRTCPMeetingsClientResult()
    }

    /** Turns the local camera track on or off; without a video channel nothing changes. */
    fun setVideoEnabled(enabled: Boolean) {
        videoChannel?.let { if (enabled) it.enableLocalTrack() else it.disableLocalTrack() }
    }

    fun isVideoSessionOpen(): Boolean {
        // False when there is no video channel.
        videoChannel?.let { channel -> if (channel.isLocalTrackEnabled()) return true }
        return false
    }

    fun isAudioSessionOpen(): Boolean {
        audioChannel?.let { channel -> if (channel.isLocalTrackEnabled()) return true }
        return false
    }

    fun isStreamActive(): Boolean {
        return try {
            // Returns true only when an audio session exists and reports every track disabled;
            // with no session the result is false.
            audioSession?.let { session -> if (session.areAllTracksDisabled()) return true }
            false
        } catch (e: ConcurrentModificationException) {
            RTCPMeetingsClient.logger?.logE("RTCPAudioManagerCore", e.stackTraceToString())
            true
        }

    }

    companion object {
        @OptIn(ExperimentalEncodingApi::class)
        @JvmStatic
        fun generateRandomId(): String {
            // Each part is 16 random bytes in Base64: 24 characters, the last two always "="
            // padding, so at most 22 survive the removal of "+", "/" and "=". substring(2, 15)
            // keeps 13 of them and throws when fewer than 15 remain. The id is 26 characters from
            // [A-Za-z0-9].
            val first =Base64.encode(Random.nextBytes(16))
                .replace("+", "").replace("/", "").replace("=", "").substring(2,15)
            val second = Base64.encode(Random.nextBytes(16))
                .replace("+", "")
                .replace("/", "")
                .replace("=", "").substring(2,15)
            return first+second
         }
    }
}
