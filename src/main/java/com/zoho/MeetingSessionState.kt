package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.AudioEnabledDisabledNotifierData
import com.zoho.rtcplatform.meetingsclient.domain.entities.EnableAudioRestrictedNotifierData
import com.zoho.rtcplatform.meetingsclient.domain.entities.EndScope
import com.zoho.rtcplatform.meetingsclient.domain.entities.ExpiryDurationRemainsData
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberNotifierData
import com.zoho.rtcplatform.meetingsclient.domain.entities.MediaServerReachabilityReport
import com.zoho.rtcplatform.meetingsclient.domain.entities.MeetingDetails
import com.zoho.rtcplatform.meetingsclient.domain.entities.MeetingLayout
import com.zoho.rtcplatform.meetingsclient.domain.entities.PrimaryAdminAssignedNotifierData
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsConfigurations
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsState
import com.zoho.rtcplatform.meetingsclient.domain.entities.RecordingNotifierData
import com.zoho.rtcplatform.meetingsclient.domain.entities.RemovedMemberNotifierData
import com.zoho.rtcplatform.meetingsclient.domain.entities.ScreenShareRequestApprovedNotifierData
import com.zoho.rtcplatform.meetingsclient.domain.entities.ScreenShareRequestDeniedNotifierData
import com.zoho.rtcplatform.meetingsclient.domain.entities.SecondaryAdminAssignedRemovedNotifierData
import com.zoho.rtcplatform.meetingsclient.domain.entities.WaitingRoomStatus

import io.ktor.util.date.getTimeMillis

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.concurrent.locks.ReentrantLock
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.JsonObject

internal class MeetingSessionState {

	var configurations: RTCPMeetingsConfigurations? = null

	var state = RTCPMeetingsState.NONE

	private val _currentState = MutableStateFlow(RTCPMeetingsState.NONE)

	/** The session's state as a flow: NONE until validation starts, CONNECTED once joined. */
	val currentState: StateFlow<RTCPMeetingsState> = _currentState.asStateFlow()

	@JvmName("updateState")
	fun setState(value: RTCPMeetingsState) {
		state = value
		_currentState.value = value
	}

	/** Whether the device has a network connection; the network callback keeps it current. */
	val flag = MutableStateFlow(true)

	fun isFlag(flag: Int): Boolean = when (flag) {
		FLAG_NETWORK_AVAILABLE -> this.flag.value
		else -> false
	}

	/** Set when the internal WMS poller connects this session (no host-supplied configuration). */
	var reconnecting: Boolean = false

	/** How many active speakers the server sends at most. */
	var pageNumber: Int? = null

	/** The stage streams' ids by user, as the media server last sent them. */
	var conferenceConfig: Any? = null

	private val _meetingEndScope = MutableSharedFlow<EndScope>(replay = 1)

	/** Emits once the meeting has ended for this user, and how. */
	val meetingEndedScope: SharedFlow<EndScope> = _meetingEndScope.asSharedFlow()

	fun setMeetingEnded(scope: EndScope) {
		_meetingEndScope.tryEmit(scope)
	}

	/**
	 * User Token of the User
	 */
	fun fetchUserToken() : String {
		// Stays empty when the fetch throws a WrappedException, so callers get "" instead of an
		// exception.
		var userToken = ""
		val aaid = configurations?.userId
		try {
			val accessTokenExpiryTime = ClientAccessToken.expiryTimes[aaid]
			// Refreshes when the stored expiry has passed or the token is absent or empty; a token
			// with no recorded expiry is reused as is.
			if((accessTokenExpiryTime != null && accessTokenExpiryTime <= getTimeMillis()) || !ClientAccessToken.accessTokens.containsKey(aaid) || ClientAccessToken.accessTokens[aaid].isNullOrEmpty()){
				// Blocks the calling thread until the fetch returns, so the token read below
				// reflects the refresh.
				runBlocking(Dispatchers.IO) {
					ClientAccessToken.fetchAccessToken(aaid)
				}
			}

			userToken = ClientAccessToken.accessTokens[aaid] ?: ""
		} catch ( ex : WrappedException) {
			// Reports the failure through the optional callback; nothing is rethrown.
			ClientAccessToken.fetchAccessTokenFailure?.invoke(ex)
		}

		return userToken
	}

	/**
	 * Call ID of the ongoing call
	 */
	var confId : String? = null

	/**
	 * Error Message
	 */
	var lastError : String? = null

	/**
	 * To enable or disable video in the call
	 */
	var videoEnabledScreenShare : Boolean = false

	var pendingCount: Int? = null

	val streamSubscriptions = HashMap<String, Any>()

	val streamTimestamps = HashMap<String, Any>()

	var streamId: String? = null

	/**
	 * Client ID of the User
	 */
	var clientId: String? = null

	/** The video downstream's grid streams by stream id, with the user each one carries now. */
	var streamIdUserIdMap: Map<String, String> = HashMap()

	/** The media server of the video downstream, as its offer named it. */
	val mediaServerIp = MutableStateFlow<String?>(null)

	var stateCache: MutableMap<Any, Any> = HashMap()

	var ringJob: Job? = null

	var retryJob: Job? = null

	/**
	 * 35_000 ms is 35 seconds.
	 */
	val timeoutMillis: Long = 35_000

	val ringAllKey: String = "RING_ALL_KEY"

	val retryStartKey: String = "RETRY_START_KEY"

	val retryOfferAudioKey: String = "RETRY_OFFER_AUDIO_KEY"

	val retryOfferVideoKey: String = "RETRY_OFFER_VIDEO_KEY"

	var extraParams : JsonObject = JsonObject(emptyMap())

	var sessionJob : Job?= null

	var clientType: String? = "mobile"

	val reachabilityReport : MediaServerReachabilityReport = MediaServerReachabilityReport()
	/**
	 * Seeded with the same reachabilityReport instance exposed above.
	 */
	private val _reachability = MutableStateFlow(reachabilityReport)
	val reachability : StateFlow<MediaServerReachabilityReport> = _reachability.asStateFlow()
	val mutableReachability: MutableStateFlow<MediaServerReachabilityReport> get() = _reachability

	private val _cameraOn = MutableStateFlow<Boolean>(false)

	private val _videoEnabled = MutableStateFlow<Boolean>(true)

	val videoEnabled = _videoEnabled.asStateFlow()
	val mutableVideoEnabled: MutableStateFlow<Boolean> get() = _videoEnabled

	val cameraOn = _cameraOn.asStateFlow()

	private val _micOn = MutableStateFlow(false)

	val micOn = _micOn.asStateFlow()

	private val _hostId = MutableStateFlow<String?>(null)

	val hostId = _hostId.asStateFlow()

	private val _hostName = MutableStateFlow<String?>(null)

	val hostName = _hostName.asStateFlow()

	private val _participantName = MutableStateFlow<String?>(null)

	val participantName = _participantName.asStateFlow()

	private val _startTime = MutableStateFlow<Long?>(null)

	val startTime = _startTime

	private val _title = MutableStateFlow<String?>(null)

	val title = _title.asStateFlow()

	private val _recording = MutableStateFlow(false)

	val recording = _recording.asStateFlow()

	private val _raiseHand = MutableStateFlow(false)

	val raiseHand = _raiseHand.asStateFlow()

	private val _layoutAutoSwitch = MutableStateFlow(true)

	val layoutAutoSwitch = _layoutAutoSwitch.asStateFlow()

	private val _waitingRoomStatus = MutableStateFlow(WaitingRoomStatus.ALLOWED)

	val waitingRoomStatus = _waitingRoomStatus.asStateFlow()

	val mutableWaitingRoomStatus: MutableStateFlow<WaitingRoomStatus> get() = _waitingRoomStatus

	private val _isSpeaking = MutableStateFlow(false)

	val isSpeaking = _isSpeaking.asStateFlow()

	/**
	 * Grid paging starts at page 1 with 8 tiles per page; the page count stays null until set.
	 */
	private val _gridPageSize = MutableStateFlow(8)
	val gridPageSize = _gridPageSize.asStateFlow()

	private val _gridPageNumber = MutableStateFlow(1)
	val gridPageNumber = _gridPageNumber.asStateFlow()

	private val _gridPageCount = MutableStateFlow<Int?>(null)
	val gridPageCount = _gridPageCount.asStateFlow()

	private val _selectedUserId = MutableStateFlow<String?>(null)

	val selectedUserId = _selectedUserId.asStateFlow()

	private val _activeSpeaker = MutableStateFlow<ExpiryDurationRemainsData?>(null)

	/** The meeting's time-limit banner: how long is left, when an alert time is reached; null once dismissed. */
	val activeSpeaker = _activeSpeaker.asStateFlow()

	val mutableActiveSpeaker: MutableStateFlow<ExpiryDurationRemainsData?> get() = _activeSpeaker

	val mutableParticipants = MutableStateFlow<List<String>>(emptyList())

	val participants = mutableParticipants.asStateFlow()

	var lastPollTime: Long = -1
	val participantOrder = ArrayList<Long>()

	private val _meetingLayout: MutableStateFlow<MeetingLayout> =  MutableStateFlow(MeetingLayout.STAGE)

	val meetingLayout = _meetingLayout.asStateFlow()

	val mutableMeetingLayout: MutableStateFlow<MeetingLayout> get() = _meetingLayout

	private val _muteAll = MutableStateFlow(false)

	val muteAll = _muteAll.asStateFlow()

	val mutableMuteAll: MutableStateFlow<Boolean> get() = _muteAll

	private val _pinnedUser = MutableStateFlow(Triple(false, "", ""))
	val pinnedUser = _pinnedUser.asStateFlow()
	val mutablePinnedUser: MutableStateFlow<Triple<Boolean, String, String>> get() = _pinnedUser

	private val _spotlightUser = MutableStateFlow<Triple<Boolean, String?, String?>>(Triple(false, "", ""))
	val spotlightUser = _spotlightUser.asStateFlow()
	val mutableSpotlightUser: MutableStateFlow<Triple<Boolean, String?, String?>> get() = _spotlightUser

	/** Whether the spotlight has members, as the server last told it. */
	val spotlightEnabled = MutableStateFlow(false)

	/** Whether the spotlight keeps the other speakers' video from the members, as the server last told it. */
	val otherSpeakersRestricted = MutableStateFlow(false)

	private val _screenShareActive = MutableStateFlow(false)
	val screenShareActive = _screenShareActive.asStateFlow()

	/** Whether the screen-share upstream is connected, as this user's screen share stopping leaves it. */
	val screenChannelConnected = MutableStateFlow(false)

	private val _cameraFlipped = MutableStateFlow(false)
	val cameraFlipped = _cameraFlipped.asStateFlow()

	private val _handRaised = MutableStateFlow(false)
	val handRaised = _handRaised.asStateFlow()

	private val _recordingNotice = MutableStateFlow<String?>(null)
	val recordingNotice = _recordingNotice.asStateFlow()

	private val _connectionNotice = MutableStateFlow<String?>(null)
	val connectionNotice = _connectionNotice.asStateFlow()

	private val _removedMember = MutableStateFlow<String?>(null)
	val removedMember = _removedMember.asStateFlow()

	private val _audioNotifier = MutableStateFlow<AudioEnabledDisabledNotifierData?>(null)
	val audioNotifier = _audioNotifier.asStateFlow()

	private val _recordingNotifier = MutableStateFlow<RecordingNotifierData?>(null)
	val recordingNotifier = _recordingNotifier.asStateFlow()

	private val _removedMemberNotifier = MutableStateFlow<RemovedMemberNotifierData?>(null)
	val removedMemberNotifier = _removedMemberNotifier.asStateFlow()

	/** The notices of this user's screen-share request, approved or denied by a moderator, until dismissed. */
	val screenShareApprovedNotifier = MutableStateFlow<ScreenShareRequestApprovedNotifierData?>(null)
	val screenShareDeniedNotifier = MutableStateFlow<ScreenShareRequestDeniedNotifierData?>(null)

	/** The notice that a moderator keeps this user from unmuting, until dismissed. */
	val enableAudioRestrictedNotifier = MutableStateFlow<EnableAudioRestrictedNotifierData?>(null)

	/** The notice of co-hosts assigned or removed, and that this user was made the primary admin, until dismissed. */
	val secondaryAdminNotifier = MutableStateFlow<SecondaryAdminAssignedRemovedNotifierData?>(null)
	val primaryAdminNotifier = MutableStateFlow<PrimaryAdminAssignedNotifierData?>(null)

	/** Whether the notice that the conference now keeps the members' video off shows. */
	val enableVideoRestrictedNotifier = MutableStateFlow(false)

	/** The member who just left, for two seconds. */
	private val _mediaError = MutableStateFlow<MemberNotifierData?>(null)
	val mediaError = _mediaError.asStateFlow()
	val mutableMediaError: MutableStateFlow<MemberNotifierData?> get() = _mediaError

	/** The member who just joined, for two seconds. */
	private val _sessionError = MutableStateFlow<MemberNotifierData?>(null)
	val sessionError = _sessionError.asStateFlow()
	val mutableSessionError: MutableStateFlow<MemberNotifierData?> get() = _sessionError

	/** Whether the conference's members not in it are being rung, as the server tells it. */
	val ringingAll = MutableStateFlow(false)

	private val _errorMessage = MutableStateFlow<String?>(null)
	val errorMessage = _errorMessage.asStateFlow()

	private val _reconnectState = MutableStateFlow<String?>(null)
	val reconnectState = _reconnectState.asStateFlow()

	private val _callStatus = MutableStateFlow<String?>(null)
	val callStatus = _callStatus.asStateFlow()

	private val _meetingEnded = MutableStateFlow(false)
	val meetingEnded = _meetingEnded.asStateFlow()
	val mutableMeetingEnded: MutableStateFlow<Boolean> get() = _meetingEnded

	
	val gridPageDetails = hashMapOf<String, Any>()

	/**
	 * Runs at most one task at a time on the IO pool, so work sent here executes in submission
	 * order.
	 */
	val singleIoDispatcher: CoroutineDispatcher = Dispatchers.IO.limitedParallelism(1)

	/**
	 * SupervisorJob keeps one failed child from cancelling the other coroutines in this scope.
	 */
	val sessionScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

	/** Guards the checks of a member who joined against the joined notice they would show. */
	val lock = ReentrantLock()

	/** Tells the session's event to the user: a member who joined shows the joined notice. */
	fun publishEvent(event: SessionEvent) {
		when (event) {
			is SessionEvent.MemberJoined -> sessionScope.launch { MemberNotifierLambda(event.userId, event.userName, this@MeetingSessionState).notifyMember() }
		}
	}

	fun setScreenShareActive(boolean: Boolean) {
		// tryEmit on a MutableStateFlow never suspends or fails; emitting a value equal to the
		// current one does not notify collectors.
		_screenShareActive.tryEmit(boolean)
	}

	fun setTitle(title: String) {
		_title.tryEmit(title)
	}

	fun setHostId(value: String?) {
		_hostId.tryEmit(value)
	}

	fun setHostName(value: String?) {
		_hostName.tryEmit(value)
	}

	fun setParticipantName(value: String?) {
		_participantName.tryEmit(value)
	}

	/**
	 * With false nothing changes. With true only notices, hand raise, audio notifier, removed
	 * member, reconnect and call status are reset; the error flows keep their values.
	 */
	fun resetTransientState(clearErrors: Boolean) {
		if (!clearErrors) return
		_connectionNotice.tryEmit(null)
		_recordingNotice.tryEmit(null)
		_handRaised.tryEmit(false)
		_audioNotifier.tryEmit(null)
		_removedMember.tryEmit(null)
		_reconnectState.tryEmit(null)
		_callStatus.tryEmit(null)
		
	}

	fun setErrorMessage(value: String?) {
		_errorMessage.tryEmit(value)
	}

	/**
	 * Fetches the meeting's details for a join request; the session core sets it.
	 */
	var getMeetingDetails: suspend (MeetingSecurityDetails) -> Unit = {}

	fun requestMeetingJoin(meetingId : String?, meetingKey : String?) {
		// Cancels any earlier join, so only the most recent request goes on to fetch meeting
		// details.
		sessionJob?.cancel()
		sessionJob = sessionScope.launch(Dispatchers.IO) {
			getMeetingDetails(MeetingSecurityDetails(meetingId = meetingId, meetingKey = meetingKey))
		}
	}

	fun updateMeetingDetails(meetingDetails: MeetingDetails) {
		confId = meetingDetails.confId
		// Null fields in the details keep the previous values, while recording is always
		// overwritten.
		meetingDetails.startTime?.let { _startTime.tryEmit(it) }
		meetingDetails.host?.id?.let { _hostId.tryEmit(it) }
		meetingDetails.host?.name?.let { _hostName.tryEmit(it) }
		meetingDetails.title?.let { _title.tryEmit(it) }
		_recording.tryEmit(meetingDetails.recording)
		// ALLOWED when the waiting room is disabled or skipping is set; otherwise
		// YET_TO_REQUEST.
		_waitingRoomStatus.tryEmit(
			if (!meetingDetails.waitingRoomEnabled || meetingDetails.skipWaitingRoom) WaitingRoomStatus.ALLOWED
			else WaitingRoomStatus.YET_TO_REQUEST
		)
	}

	fun setRecording(value: Boolean) {
		_recording.tryEmit(value)
	}

	fun updateRecordingNotifier(data: RecordingNotifierData?) {
		_recordingNotifier.tryEmit(data)
	}

	fun updateRemovedMemberNotifier(data: RemovedMemberNotifierData?) {
		_removedMemberNotifier.tryEmit(data)
	}

	fun updateAudioNotifier(data: AudioEnabledDisabledNotifierData?) {
		// Non-null data first clears the transient state, including the previous audio notifier.
		// Null clears nothing else and only sets the notifier to null.
		resetTransientState(data != null)
		_audioNotifier.tryEmit(data)
	}
}

/** MeetingSessionState.isFlag: whether the device has a network connection. */
internal const val FLAG_NETWORK_AVAILABLE = 1
