/*
 * Runs one receive-side WebRTC peer connection for a single media mode: audio, video or screen
 * share. createConnectionWithRetry builds the PeerConnection from the stored TURN credentials,
 * attaches DownStreamCallbacks, and starts a PollingTask on a serial dispatcher. Offers, ICE
 * candidates and ICE state changes are handed to separate action and coroutine classes, which all
 * read and write the same mutable fields: the peer connection, the SDP, the candidate lists, the
 * track collections and the retry flags. turnUsername, turnPassword and turnServers must be set
 * before a connection is created, and resetConnection closes the connection and clears this state.
 */
package com.zoho

import com.zoho.rtcp_core.connection.AudioStreamTrack
import com.zoho.rtcp_core.connection.BundlePolicy
import com.zoho.rtcp_core.connection.IceCandidate
import com.zoho.rtcp_core.connection.IceConnectionState
import com.zoho.rtcp_core.connection.PeerConnection
import com.zoho.rtcp_core.connection.RtcConfiguration
import com.zoho.rtcp_core.connection.SdpSemantics
import com.zoho.rtcp_core.rtcp.TurnServer
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientException
import com.zoho.rtcplatform.meetingsclient.domain.entities.MediaConnectionState
import com.zoho.rtcplatform.meetingsclient.webrtcconnection.RTCPMeetingVideo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Unified downstream WebRTC connection handler for download (receive) connections.
 *
 * Stores mode in mediaConnectionMode. Use directly.
 * For audio mode, uses audioTracks list. For video/screenshare mode, uses videoStreams hash map.
 */
internal class DownStreamConnection(
	val coroutineScope: CoroutineScope,
	val mediaConnectionMode: MediaConnectionMode,
	val statsReporter: ConnectionStateHandler?,
	val getTimeMillis: () -> Long,
	val webSocketConnected: () -> Boolean,
	val isNetworkAvailable: () -> Boolean
) {

	// =============================================================================================
	// VARIABLES
	// =============================================================================================

	var serverIndex: Int = 0
	/**
	 * Null means no connection exists; resetConnection closes it and then sets it back to null,
	 * and hasPeerConnection reports this state.
	 */
	var peerConnection: PeerConnection? = null
	/**
	 * serverIndex picks one inner list, which goes whole to TurnServer, so serverIndex must be
	 * within bounds whenever a connection is built.
	 */
	var turnServers: List<List<String>>? = null
	var turnUsername: String? = null
	var turnPassword: String? = null
	/**
	 * Written by resetConnection and createConnectionWithRetry; resetConnection compares the new
	 * value with the mode's reconnect category.
	 */
	var subCategory: SubCategory = SubCategory.UNDEFINED
	var downStreamState: ConnectionCallback? = null

	// Track map: streamId → video (VIDEO/SCREEN_SHARE modes only, empty in AUDIO mode)
	val videoStreams = hashMapOf<String, RTCPMeetingVideo>()

	// Audio tracks (AUDIO mode only, empty in VIDEO/SCREEN_SHARE modes)
	val audioTracks = ArrayList<AudioStreamTrack>()
	/**
	 * Looked up by the callback that getRemoteVideo installs on a sink, using the string form of
	 * the id as the key.
	 */
	val csrcUserIds = hashMapOf<String, String>()

	var isDisposed: Boolean = false
	var reconnecting: Boolean = false
	/**
	 * Cancelled by resetConnection unless the reset uses this mode's reconnect category.
	 */
	var retryJob: Job? = null
	var onTrackCallback: ((List<String>, Boolean, SubCategory) -> Unit)? = null

	var offerSdp: String? = null
	/**
	 * Drained by collectIceCandidates and set to null on reset.
	 */
	var iceCandidates: MutableList<IceCandidate>? = null
	var remoteCandidates: MutableList<IceCandidate>? = null
	var wmsConnected: Boolean = false
	/**
	 * Set before the reset in the non-success branch of createConnectionWithRetry.
	 */
	var retryMechanismInProgress: Boolean = false
	/**
	 * When true, createConnectionWithRetry reuses the existing connection and starts no new
	 * polling job.
	 */
	var retryMechanismSuccess: Boolean = false
	/**
	 * Holds the single PollingTask; a new launch cancels the previous one first.
	 */
	private var connectionJob: Job? = null

	/**
	 * Starts at NONE; isConnected is true only while it holds CONNECTED.
	 */
	val mediaConnectionState: MutableStateFlow<MediaConnectionState> = MutableStateFlow(MediaConnectionState.NONE)

	/**
	 * Each limitedParallelism(1) view runs its tasks one at a time on the IO pool; of these four,
	 * only singleThreadDispatcher is used in this class.
	 */
	val sdpDispatcher = Dispatchers.IO.limitedParallelism(1)
	val iceDispatcher = Dispatchers.IO.limitedParallelism(1)
	val stateDispatcher = Dispatchers.IO.limitedParallelism(1)
	val singleThreadDispatcher = Dispatchers.IO.limitedParallelism(1)

	// =============================================================================================
	// ICE STATE CHANGE HELPER
	// =============================================================================================

	fun launchIceStateChange(connection: DownStreamConnection, timestamp: Long, state: IceConnectionState) {
		connection.coroutineScope.launch(Dispatchers.IO) {
			MediaConnectCoroutine(timestamp, connection, state).execute()
		}
	}

	// =============================================================================================
	// FUNCTIONS
	// =============================================================================================

	fun resetConnection(subCategory: SubCategory) {
		val newSubCategory = subCategory
		this.subCategory = newSubCategory

		statsReporter?.flushStats(
			ConnectionType.CONSUMER,
			StreamDirectionMapper.toMediaType(mediaConnectionMode)
		)

		// For example, VIDEO maps to RECONNECT_VIDEO_DOWNSTREAM, so
		// reconnect(RECONNECT_VIDEO_DOWNSTREAM) leaves retryJob running and any other category
		// cancels it.
		val reconnectMode = when (mediaConnectionMode) {
			MediaConnectionMode.AUDIO -> SubCategory.RECONNECT_AUDIO_DOWNSTREAM
			MediaConnectionMode.VIDEO -> SubCategory.RECONNECT_VIDEO_DOWNSTREAM
			MediaConnectionMode.SCREEN_SHARE -> SubCategory.RECONNECT_SCREEN_SHARE_DOWNSTREAM
		}
		val reconnectSubCategory = reconnectMode
		// This is an identity check, which for enum constants is the same as equality.
		if (newSubCategory !== reconnectSubCategory) {
			retryJob?.cancel()
			retryJob = null
		}

		// The connection is closed before its reference is dropped, so the native connection is
		// not left open.
		peerConnection?.close()
		peerConnection = null
		offerSdp = null
		iceCandidates = null
		onTrackCallback = null
		audioTracks.clear()
		// The map entries are kept: only their mute detectors stop, so getRemoteVideo can still
		// return them after a reset.
		videoStreams.values.forEach { video ->
			video.videoSink.stopMuteDetector()
		}
		RTCPMeetingsClient.logger?.logD(
			DownStreamConnection::class.simpleName,
			"Dispose mediaConnectionMode=$mediaConnectionMode"
		)
	}

	fun createConnectionWithRetry(subCategory: SubCategory) {
		RTCPMeetingsClient.logger?.logD(
			DownStreamConnection::class.simpleName,
			"createConnectionWithRetry mediaConnectionMode=$mediaConnectionMode, servers=${turnServers?.getOrNull(serverIndex)}" +
					" retryMechanismInProgress=$retryMechanismInProgress, retryMechanismSuccess=$retryMechanismSuccess, wmsConnected=${webSocketConnected()}"
		)

		if (retryMechanismSuccess) {
			val newSubCategory = subCategory
			this.subCategory = newSubCategory
			if (peerConnection == null) {
				// In this branch, missing credentials fail with a NullPointerException from !!,
				// not with the RTCPMeetingsClientException thrown by the other branch.
				val iceServer = TurnServer(turnUsername!!, turnPassword!!, turnServers!![serverIndex])
				val rtcConfig = RtcConfiguration(
					bundlePolicy = BundlePolicy.MaxCompat,
					iceServers = iceServer.toIceServers(),
					sdpSemantics = SdpSemantics.UNIFIED_PLAN
				)

				peerConnection = PeerConnection(rtcConfig).apply {
					setPeerConnectionCallbacks(DownStreamCallbacks(this@DownStreamConnection, getTimeMillis))
				}
			}
		} else {
			// All three values are required, because they are dereferenced with !! below.
			if (turnUsername == null || turnPassword == null || turnServers == null) {
				throw RTCPMeetingsClientException("Turn server details not available.")
			}

			retryMechanismInProgress = true

			// Reset any existing peer connection
			resetConnection(SubCategory.UNDEFINED)


			// Otherwise subCategory stays UNDEFINED, as set by the reset above.
			if (reconnecting || !wmsConnected) {
				val newSubCategory = subCategory
				this.subCategory = newSubCategory
			}

			// Create PeerConnection with TURN server
			val iceServer = TurnServer(turnUsername!!, turnPassword!!, turnServers!![serverIndex])
			val rtcConfig = RtcConfiguration(
				bundlePolicy = BundlePolicy.MaxCompat,
				iceServers = iceServer.toIceServers(),
				sdpSemantics = SdpSemantics.UNIFIED_PLAN
			)

			peerConnection = PeerConnection(rtcConfig).apply {
				setPeerConnectionCallbacks(DownStreamCallbacks(this@DownStreamConnection, getTimeMillis))
			}

			// Relaunch the connection job on the single-thread dispatcher
			connectionJob?.cancel()
			// PollingTask runs on the serial dispatcher, so its steps never overlap.
			connectionJob = coroutineScope.launch(singleThreadDispatcher) {
				PollingTask(this@DownStreamConnection).execute()
			}
		}
	}

	fun enableAllTracks() {
		// Single dispatch on mediaConnectionMode.
		when (mediaConnectionMode) {
			MediaConnectionMode.AUDIO -> audioTracks.forEach {
				it.setEnabled(true)
			}
			MediaConnectionMode.VIDEO, MediaConnectionMode.SCREEN_SHARE -> {
				videoStreams.forEach {
					it.value.videoTrack.setEnabled(true)
				}
			}
		}
	}

	fun disableAllTracks() {
		// Single dispatch on mediaConnectionMode.
		when (mediaConnectionMode) {
			MediaConnectionMode.AUDIO -> audioTracks.forEach {
				it.setEnabled(false)
			}
			MediaConnectionMode.VIDEO, MediaConnectionMode.SCREEN_SHARE -> {
				videoStreams.forEach {
					it.value.videoTrack.setEnabled(false)
				}
			}
		}
	}

	// Screen share returns its single stream; other modes configure the requested stream's sink first.
	fun getRemoteVideo(streamID: String, userId: String, csrcEnabled: Boolean): RTCPMeetingVideo? {
		// Screen share ignores streamID, userId and csrcEnabled and returns the first stored
		// stream, or null if none is stored.
		return if (mediaConnectionMode == MediaConnectionMode.SCREEN_SHARE) {
			if (videoStreams.values.isEmpty()) null else (videoStreams.values.first())
		} else {
			// An unknown streamID leaves every sink unchanged and makes the method return null.
			videoStreams[streamID]?.videoSink?.isCSRCEnabled = csrcEnabled
			videoStreams[streamID]?.videoSink?.userId = userId
			// The CSRC id is converted to a string before the lookup, matching the String keys of
			// csrcUserIds.
			videoStreams[streamID]?.videoSink?.getCSRCUserId = { id -> csrcUserIds[id.toString()] }
			videoStreams[streamID]
		}
	}

	/**
	 * The var offerSdp already creates a JVM setOfferSdp(String), so without this rename the two
	 * declarations would clash.
	 */
	@JvmName("applyOfferSdp")
	fun setOfferSdp(offerSdp: String) {
		DebugLogger.debug(
			message = "DownStreamConnection setOfferSDP mediaConnectionMode = $mediaConnectionMode, scope = $coroutineScope, peerConnection = $peerConnection"
		)
		// The method returns before SetRemoteOfferAction runs, so the remote description is
		// applied later on IO.
		coroutineScope.launch(Dispatchers.IO) {
			SetRemoteOfferAction(this@DownStreamConnection.coroutineScope, this@DownStreamConnection, offerSdp).run()
		}
	}

	/**
	 * Returns null before a connection exists or after a reset, and an empty list when no
	 * candidate was added since the last call.
	 */
	fun collectIceCandidates(): ArrayList<String>? {
		// Copies the candidate strings, then clears the collected candidates.
		val rv = iceCandidates?.let { ArrayList(it.map { candidate -> candidate.candidate }) }
		iceCandidates?.clear()
		return rv
	}

	fun hasPeerConnection(): Boolean = peerConnection != null

	val isConnected: Boolean get() = mediaConnectionState.value == MediaConnectionState.CONNECTED

	fun iceStateChange(timestamp: Long, state: IceConnectionState) = launchIceStateChange(this, timestamp, state)

	fun startConnection(subCategory: SubCategory) = createConnectionWithRetry(subCategory)

	/** Drops the connection for a reconnect; the loop that asked for it keeps running. */
	fun reconnect(subCategory: SubCategory) = resetConnection(subCategory)

	/** Asks the server, once WMS and the network are up, to send a new offer. */
	val reconnectAction: suspend () -> Unit = {
		coroutineScope { DownStreamReconnectionLoop(this@DownStreamConnection, webSocketConnected).execute(this) }
	}

	/** Creates the answer to the offer set on the connection. */
	suspend fun createAnswer() = createAnswerAndPunch()

	fun sendIceCandidate(iceCandidate: IceCandidate) = IceCandidateCoroutine(this, iceCandidate).run()

	/** The first frame of the shared screen arrived: the session's log is told, on IO. */
	fun onFirstFrameReceived() = LaunchOnIoLambda(this)()

	/**
	 * Mode-specific check: returns `true` if every track for this connection's mode is disabled
	 * (or if no tracks exist yet). Audio mode iterates [audioTracks]; VIDEO and SCREEN_SHARE
	 * modes iterate [videoStreams] video tracks.
	 */
	fun areAllTracksDisabled(): Boolean {
		return when (mediaConnectionMode) {
			// With no tracks the result is true; with two audio tracks where one is enabled, the
			// result is false.
			MediaConnectionMode.AUDIO -> audioTracks.isEmpty() || audioTracks.all { !it.enabled }
			MediaConnectionMode.VIDEO, MediaConnectionMode.SCREEN_SHARE ->
				videoStreams.isEmpty() || videoStreams.values.all { !it.videoTrack.enabled }
		}
	}

}
