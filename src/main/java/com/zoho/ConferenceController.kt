package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOneNotNull
import app.cash.sqldelight.coroutines.mapToOneOrNull
import app.cash.sqldelight.Query
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientException
import com.zoho.rtcplatform.meetingsclient.domain.entities.AVStatusMode
import com.zoho.rtcplatform.meetingsclient.domain.entities.CameraFace
import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.entities.EndScope
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingState
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import com.zoho.rtcplatform.meetingsclient.domain.entities.MeetingLayout
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsState
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPWMSConfiguration
import com.zoho.rtcp_core.connection.IceCandidate
import io.ktor.util.date.getTimeMillis
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.serialization.json.decodeFromJsonElement
import org.json.JSONObject
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import com.zoho.rtcplatform.meetingsclient.domain.toClientResult
import com.zoho.rtcplatform.meetingsclient.domain.entities.MeetingDetails
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType
import com.zoho.rtcplatform.meetingsclient.domain.entities.ViewType

/**
 * The session core of one meeting session: its state, the REST client on the given base URL, the
 * WMS session and the scope the session's work runs in. ConnectMeetingProducer builds it once the
 * base URL has passed its check.
 */
internal class ConferenceController(
    val baseUrl: String,
    val userAgent: String,
    val bundleId: String,
    val isCrossOriginEnabled: Boolean,
    val appAccessKey: String?,
    val isVisitor: Boolean = false
) {
    val state = MeetingSessionState()

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val api = MeetingsService(
        ConferenceApi(
            baseUrl,
            userAgent,
            bundleId,
            appAccessKey,
            isVisitor,
            ServerTimeInMillisGetter(this),
            ClientAccessTokenReference(state)
        )
    )

    /**
     * The local meetings store: members and requests of this session's conferences, written and
     * read through its query holders. It opens the database on first use.
     */
    val repository: ConferenceStore by lazy { ConferenceStore(MeetingsDatabaseDriverFactory, ServerTimeMillisLambda(this)) }

    /** The store's database, for the query classes that take its query holders. */
    val database: MeetingsDatabase get() = repository.database

    /** The WMS long-poll session, set once the user is validated. */
    var session: ConferenceState? = null

    /** The device's network as the system's network callback reports it, once the user is validated. */
    lateinit var connectionTracker: NetworkStateHolder

    /** The host app's own WMS connection, when it supplies one instead of the internal poller. */
    var wmsConfiguration: RTCPWMSConfiguration? = null

    /** The server's clock as far as the validate reply told it; the local clock before that. */
    fun getServerTimeMillis(): Long = state.configurations?.serverTimeInMillis ?: getTimeMillis()

    @get:JvmName("serverTimeMillis")
    val serverTimeMillis: Long get() = getServerTimeMillis()

    /** The session's media: its upstream, downstream and data-channel connections. */
    val mediaManager = MeetingMediaCore(scope, ServerTimeProvider(this))

    /** The video downstream's grid streams and the data channel that pages them. */
    val webrtcPeerManager = WebRtcPeerManager(mediaManager)

    /** Collects the connections' statistics when the validate reply asks for them. */
    var mediaHandle: ConnectionStateHandler? = null

    fun meetingLayout(): MeetingLayout = state.meetingLayout.value

    fun isConferenceVideoRestricted(): Boolean = state.configurations?.conferenceVideoRestricted == true

    fun isSilentMember(): Boolean = state.configurations?.isSilentMember == true

    /** Connects the WMS session: the host's own connection or the internal poller. */
    suspend fun connect(): RTCPMeetingsClientResult<Unit> = WmsConnectAction(this).connect()

    /**
     * Drops what an earlier session of this controller left: its media connections, its WMS
     * poller and its jobs.
     */
    fun runCleanupSteps() {
        mediaManager.releaseAll()
        mediaHandle?.flushAll()
        session?.pollingJob?.cancel()
        state.streamSubscriptions.values.forEach { (it as? Job)?.cancel() }
        state.streamSubscriptions.clear()
    }

    /**
     * Starts the WMS retry under key (state.retryStartKey, retryOfferAudioKey or
     * retryOfferVideoKey), cancelling the one an earlier call left there: until the server's
     * message it waits for comes over WMS, the request is sent again every 5 s.
     */
    fun replaceJob(key: String) {
        (state.streamSubscriptions.remove(key) as? Job)?.cancel()
        state.streamSubscriptions[key] = scope.launch { WmsRetryCoroutine(key, this@ConferenceController).run(this) }
    }

    /** Cancels the job kept under key, e.g. a WMS retry once the server's message for it has come. */
    fun cancelJob(key: String) {
        (state.streamSubscriptions.remove(key) as? Job)?.cancel()
    }

    /**
     * Reads the conference's participants from the server into the local database, where the
     * member flows read them.
     */
    suspend fun fetchParticipantDetails() {
        val confId = state.confId ?: return
        val result = GetParticipantsDetailsRequest("getParticipantsDetails", api, confId)().toClientResult()
        val participants = result.data?.participantList ?: return
        val members = participants.mapNotNull { element ->
            runCatching { ResponseMapper.json.decodeFromJsonElement<ConferenceMember>(element) }.getOrNull()?.takeIf { it.userId != null }
        }
        // Inserted, or updated when the member has a row already, in one transaction.
        InsertEntriesTransaction(
            repository,
            members.map { member ->
                RTCPMeetingsMember(
                    member.userId!!, member.userName, ViewType.USER, MemberType.actualValueOf(member.memberType ?: ""),
                    if (member.userId == state.hostId.value) MemberRole.PRIMARY_ADMIN else MemberRole.PARTICIPANT,
                    member.audio?.muted != true, member.audio?.unMuteRestricted == true, false, member.video?.muted == false
                )
            },
            confId,
            members.associate { it.userId!! to (it.firstJoinedTime to it.joinedTime) }
        )()
    }

    /** Sends a batch of the connections' statistics to the server with the session's client logs. */
    fun handleMediaStats(stats: Map<String, Any?>) {
        scope.launch(Dispatchers.IO) {
            runCatching { SendClientLogsLambda(this@ConferenceController)(ResponseMapper.json.parseToJsonElement(JSONObject(stats).toString())) }
        }
    }

    /**
     * After the user's ACL changed: when the conference now restricts this user's video and did
     * not before, the local video is closed.
     */
    fun applyVideoRestriction(wasRestricted: Boolean, conferenceACL: Int?) {
        val restricted = state.configurations?.conferenceEnableVideoRestricted ?: false
        if (restricted && !wasRestricted && conferenceACL != null) mediaManager.closeVideoSession()
    }

    /**
     * The server's offer for the audio downstream of the conference started or joined, with the
     * TURN details the connections use: the audio downstream answers it, the data channel
     * connection starts, and the audio upstream offers the local microphone track once there is one.
     * joined is the server's offer when the user joined (rather than started) the conference.
     */
    suspend fun startMediaConnections(
        turnUserName: String?,
        turnCredential: String?,
        turnUrls: List<List<String>>?,
        audioOffer: OfferSdpPayload?,
        joined: ConferenceInfo? = null
    ) {
        mediaManager.sessionId = turnUserName
        mediaManager.roomId = turnCredential
        mediaManager.participants = turnUrls
        audioOffer?.let { StartAudioDownstreamAction(it, this)() }
        if (joined != null) JoinDataChannelAction(this, joined)() else StartDataChannelAction(this).run()
        enableAudio(if (joined != null) SubCategory.JOIN_MEETING else SubCategory.START_MEETING, false)
    }

    /** The conference this user started is up: the server sends the offers of its media. */
    suspend fun onConferenceStart(details: ConferenceDetails) {
        if (details.conferenceId != null && details.conferenceId != state.confId) return
        cancelJob(state.retryStartKey)
        details.conferenceHostId?.let { state.setHostId(it) }
        details.title?.let { state.setTitle(it) }
        details.conferenceHostName?.let { state.setHostName(it) }
        details.startTime?.let { state.startTime.value = it }
        // A conference with a time limit shows its expiry banner at the alert times.
        if (details.meetingTimeLimit != null && details.expiryAlertBannerTiming != null) ExpiryAlertUpdater(this, details).update()
        // The user who started it is its first member, its primary admin.
        AddActiveUserLambda(this, details)(scope)
        startMediaConnections(details.turnUserName, details.turnCredential, details.turnUrls, details.offerDetails?.audio)
        details.offerDetails?.video?.let { StartVideoDownstreamAction(it, this, details).start() }
    }

    /**
     * The server's offer for a downstream connection of the conference joined, or a new one for
     * a connection that runs already (after a reconnect).
     */
    suspend fun onOfferSdp(info: ConferenceInfo) {
        if (info.conferenceId != null && info.conferenceId != state.confId) return
        if (info.connectionType == MediaType.VIDEO.value) return onVideoOffer(info)
        // A member shares the screen: the screen-share downstream answers the offer of the
        // sharer's screen, which sessionId names.
        if (info.connectionType == MediaType.SCREEN_SHARE.value) return ScreenShareStartLambda(this, info)()
        // The server answers a join with the offers of the conference's media.
        cancelJob(state.retryOfferAudioKey)
        cancelJob(state.retryOfferVideoKey)
        info.conferenceHostId?.let { state.setHostId(it) }
        info.conferenceHostName?.let { state.setHostName(it) }
        info.title?.let { state.setTitle(it) }
        info.startTime?.let { state.startTime.value = it }
        state.setRecording(info.isRecordingEnabled)
        val offerSdp = info.offerSdp ?: return
        val audioSession = mediaManager.audioSession ?: return
        if (audioSession.hasPeerConnection()) {
            JoinAudioDownstreamAction(this, info).run()
        } else {
            // A conference with a time limit shows its expiry banner at the alert times.
            if (info.meetingTimeLimit != null && info.expiryAlertBannerTiming != null) ExpiryAlertUpdater2(this, info).update()
            // Joined: the members the offer names (their co-hosts, ringing and requests to speak),
            // then the members the conference has now.
            syncParticipants(info)
            info.coHostsDetails?.let { CoHostsUpdateCoroutine(this, info, it.userIds).run() }
            fetchParticipantDetails()
            startMediaConnections(
                info.turnUserName, info.turnCredential, info.turnUrls,
                OfferSdpPayload(offerSdp, info.remoteIceCandidates, info.ssrcList, info.streamIds),
                info
            )
        }
    }

    /**
     * The server's offer of the video downstream, with its grid streams (each with its SSRC), its
     * media server and the TURN details: the stream session answers it, or takes it anew after a
     * reconnect.
     */
    private suspend fun onVideoOffer(info: ConferenceInfo) {
        cancelJob(state.retryOfferVideoKey)
        // A conference that restricts video subscribes to none.
        if (isConferenceVideoRestricted()) return
        info.mediaServerIp?.let { state.mediaServerIp.value = it }
        // It may come before the audio offer, so it brings the TURN details too.
        info.turnUserName?.let { mediaManager.sessionId = it }
        info.turnCredential?.let { mediaManager.roomId = it }
        info.turnUrls?.let { mediaManager.participants = it }
        val streamIds = info.videoGridStreamIds
        val ssrcs = info.videoGridSSRCList
        if (streamIds != null && ssrcs != null) webrtcPeerManager.streamMap = streamIds.zip(ssrcs).toMap()
        val offerSdp = info.offerSdp ?: return
        val session = mediaManager.streamSession ?: return
        if (session.hasPeerConnection()) mediaManager.updateConfig(offerSdp, info.remoteIceCandidates.toIceCandidates(), session)
        else JoinVideoAction(this, info)()
    }

    /**
     * Offers the local microphone track to the server on the audio upstream, once the track and
     * the TURN details are there; unMuteUpstream turns the microphone on first.
     */
    suspend fun enableAudio(subCategory: SubCategory, unMuteUpstream: Boolean) {
        val channel = mediaManager.audioChannel ?: return
        if (channel.audioTrack == null || mediaManager.participants == null) return
        RtcpAnalytics.reportMessage(getServerTimeMillis(), subCategory, LogLevel.INITIATED)
        if (unMuteUpstream) channel.enableLocalTrack()
        if (channel.peerConnection == null) InitiateUpStreamLambda(this, subCategory, true)()
    }

    /**
     * Offers the local camera track to the server on the video upstream, once the track and the
     * TURN details are there; unMuteUpstream turns the camera on first.
     */
    suspend fun enableVideo(subCategory: SubCategory, unMuteUpstream: Boolean) {
        val channel = mediaManager.videoChannel ?: return
        if (channel.cameraTrack == null || mediaManager.participants == null) return
        RtcpAnalytics.reportMessage(getServerTimeMillis(), subCategory, LogLevel.INITIATED)
        if (unMuteUpstream) channel.enableLocalTrack()
        if (channel.peerConnection == null) StartFlowLambda(this, subCategory, true)(scope)
    }

    /** Turns the local video over to the other camera; the camera it faces now, null when not known. */
    suspend fun switchCamera(): RTCPMeetingsClientResult<CameraFace?> {
        val channel = mediaManager.videoChannel?.takeIf { it.cameraTrack != null }
            ?: return MeetingsClientFailures.failure("Video input is not created")
        return runCatching {
            SwitchCameraAction(channel).run()?.let { front -> if (front) CameraFace.FRONT else CameraFace.BACK }
        }.toRTCPMeetingsClientResult()
    }

    /** The server's answer to one of the session's offers, with its ICE candidates. */
    suspend fun handleAnswerSdp(answer: ConnectionInfo) {
        if (answer.answerSdp == null) return
        SendParticipantsAction(this, MediaType.entries.firstOrNull { it.value == answer.connectionType } ?: MediaType.AUDIO, answer)()
    }

    /**
     * Applies the server's answer and its ICE candidates to the connection of the given media
     * type: its later local candidates go to the server as they come, and those gathered since
     * its offer go now.
     */
    suspend fun dispatchMemberEvent(mode: MediaType, answerSdp: String, candidates: List<IceCandidate>) {
        // The video connections' types share one connection_type, so the type's value decides.
        when (mode.value) {
            MediaType.DATA_CHANNEL.value -> ConnectionRequestCoroutine(this, MediaType.DATA_CHANNEL,
                IceCandidatesCollector(mediaManager, answerSdp, candidates, CandidateDispatcher(this, MediaType.DATA_CHANNEL)).collect())()
            MediaType.VIDEO.value -> ConnectionRequestCoroutine(this, MediaType.VIDEO,
                submitIceCandidates(mediaManager, answerSdp, candidates, UpstreamCandidatesLauncher(this, MediaType.VIDEO)))()
            MediaType.SCREEN_SHARE.value ->
                SendScreenShareIceCandidatesResultLambda(this, setupIceCandidates(mediaManager, answerSdp, candidates, SubCategoryCandidatesHandler(this, state.confId ?: return)))()
            else -> SendUpstreamCandidatesResultCoroutine(this, MediaType.AUDIO,
                AddIceCandidatesAction(mediaManager, answerSdp, candidates, UpstreamCandidatesLauncher(this, MediaType.AUDIO))())()
        }
    }

    /**
     * Keeps the local video to the conference's video restriction: it is closed while the
     * conference restricts it, and isUnMuted turns the camera back on once it does not.
     */
    suspend fun handleVideoRestriction(isUnMuted: Boolean) {
        if (state.configurations?.conferenceEnableVideoRestricted == true) mediaManager.closeVideoSession()
        else if (isUnMuted) enableVideo(SubCategory.UNDEFINED, true)
    }

    /**
     * Leaves the meeting, or ends it for everyone when the user is its primary admin and names no
     * one to take over; the media connections close and the meeting-ended flow tells which.
     */
    suspend fun endMeeting(assignPrimaryAdminId: String?): RTCPMeetingsClientResult<Unit> {
        val confId = state.confId ?: return MeetingsClientFailures.failure("Conference id is missing!")
        val endForAll = assignPrimaryAdminId == null && state.hostId.value != null && state.hostId.value == state.configurations?.userId
        val result = if (endForAll) {
            DeleteConferenceRequest("endMeeting", api, confId, getServerTimeMillis())()
        } else {
            val sessionId = wmsConfiguration?.sessionId ?: session?.wmsDetails?.sId ?: ""
            LeaveConferenceRequest("leaveMeeting", api, confId, assignPrimaryAdminId, sessionId, getServerTimeMillis())()
        }.toClientResult()
        if (result.isSuccess()) onMeetingEnded(if (endForAll) EndScope.ENDED_FOR_ALL else EndScope.ENDED_FOR_YOU)
        return result
    }

    /** The meeting ended for this user: its media connections close and the flows tell how. */
    fun onMeetingEnded(scope: EndScope) {
        mediaManager.releaseAll()
        state.setState(RTCPMeetingsState.NONE)
        state.setMeetingEnded(scope)
    }

    /**
     * Asks the server about the conference: running, ended, or not started yet (also when the
     * server does not know it). The host and title it reports are kept.
     */
    suspend fun getMeetingState(): RTCPMeetingsClientResult<RTCPMeetingState> {
        val confId = state.confId ?: return MeetingsClientFailures.failure("Conference id is missing!")
        val result = fetchConferenceResponse("getMeetingState", api, confId, state.lastError ?: "")
        if (result.code == 404) return RTCPMeetingsClientResult.success(RTCPMeetingState.NOT_STARTED)
        return result.toClientResult().map { info ->
            info?.host?.id?.let { state.setHostId(it) }
            info?.title?.let { state.setTitle(it) }
            when {
                info?.isActive == true -> RTCPMeetingState.ACTIVE
                info?.startTime != null -> RTCPMeetingState.ENDED
                else -> RTCPMeetingState.NOT_STARTED
            }
        }
    }

    /** This user as a member of the meeting, from the local database when the meeting has them. */
    suspend fun currentMember(): RTCPMeetingsMember {
        val userId = state.configurations?.userId ?: throw RTCPMeetingsClientException("User id is missing!")
        val confId = state.confId
        val stored = confId?.let {
            withContext(Dispatchers.IO) {
                val queries = database.meetingsMemberQueries
                val mapper = MapCursorRow(MeetingsMemberFactory, queries)
                SingleUserMeetingMemberQuery(queries, it, userId) { cursor -> mapper(cursor) as RTCPMeetingsMember }.executeAsOneOrNull()
            }
        }
        return stored ?: RTCPMeetingsMember(rtcpUserId = userId, name = state.configurations?.username)
    }

    /** The meeting's members whose names match the search, grouped by role; it follows the database. */
    fun meetingMembers(searchQuery: String, excludingStageMembers: Boolean): Flow<Map<MemberRole, MutableList<RTCPMeetingsMember>>> {
        if (state.confId == null) throw RTCPMeetingsClientException("Conference id is missing!")
        @Suppress("UNCHECKED_CAST")
        return flow<Any?> { MembersFlowLoader(this@ConferenceController, searchQuery, excludingStageMembers).collect(this) }
            as Flow<Map<MemberRole, MutableList<RTCPMeetingsMember>>>
    }

    /** How many members the meeting has, as the database follows them. */
    fun meetingsMemberCount(excludingMemberRoleNone: Boolean): Flow<Int?> {
        if (state.confId == null) throw RTCPMeetingsClientException("Conference id is missing!")
        @Suppress("UNCHECKED_CAST")
        return flow<Any> { ConferenceDataFlow(this@ConferenceController, excludingMemberRoleNone).emit(this) } as Flow<Int?>
    }

    /**
     * The members the grid shows, as the database follows them: the globally pinned ones, this
     * user, then the others in the order they first joined, each with the video of its grid stream.
     */
    fun gridMembers(): Flow<List<RTCPMeetingsMember>> {
        val confId = state.confId ?: throw RTCPMeetingsClientException("Conference id is missing!")
        val userId = state.configurations?.userId ?: throw RTCPMeetingsClientException("User id is missing!")
        return combine(
            repository.fetchGridMembers(confId).data!!,
            repository.fetchGlobalPinMembers(confId).data!!,
            repository.fetchUserMember(confId, userId).data!!
        ) { grid, globalPins, current -> GridMembersLambda(this).invoke(grid, globalPins, current, true) }
    }

    /**
     * The members on stage, as the database follows them: the spotlight's members first when it
     * has some, each with the video of its stage stream.
     */
    fun stageMembers(): Flow<List<RTCPMeetingsMember>> {
        val confId = state.confId ?: throw RTCPMeetingsClientException("Conference id is missing!")
        return combine(
            repository.fetchStageMembers(confId, state.pageNumber ?: 7).data!!,
            repository.fetchSpotLightMembers(confId).data!!,
            state.otherSpeakersRestricted
        ) { stage, spotlight, speakersRestricted ->
            StageMembersCollector(this)(spotlight.isNotEmpty(), speakersRestricted, stage, spotlight, true).orEmpty()
        }
    }

    /** Turns the layout over to the other one (stage or grid) once the server has taken it. */
    suspend fun switchLayout(): RTCPMeetingsClientResult<Unit> {
        val confId = state.confId ?: return MeetingsClientFailures.failure("Conference id is missing!")
        val layout = if (meetingLayout() == MeetingLayout.GRID) MeetingLayout.STAGE else MeetingLayout.GRID
        val result = LayoutUpdateRequest("setLayout", api, confId, layout, null)().toClientResult()
        if (result.isSuccess()) state.mutableMeetingLayout.value = layout
        return result
    }

    /** This user as a member of the meeting, following the local database. */
    fun currentMemberFlow(): Flow<RTCPMeetingsMember> {
        val (confId, userId) = confAndUser()
        val queries = database.meetingsMemberQueries
        val mapper = MeetingsMemberRowMapper(::invoke, queries)
        return SingleUserMeetingMemberQuery(queries, confId, userId) { mapper(it) as RTCPMeetingsMember }
            .asFlow().mapToOneNotNull(Dispatchers.IO)
    }

    /** This user's role in the meeting, following the local database. */
    fun currentMemberRole(): Flow<MemberRole> {
        val (confId, userId) = confAndUser()
        val queries = database.meetingsMemberQueries
        @Suppress("UNCHECKED_CAST")
        return SingleUserRoleQuery(queries, confId, userId, MemberRoleMapper(queries)).asFlow().mapToOneNotNull(Dispatchers.IO) as Flow<MemberRole>
    }

    /** A flag of this user's member row (audio or video on), following the local database. */
    fun memberFlag(query: (MeetingsMemberQueries, String, String) -> Query<Any>): Flow<Boolean> {
        val (confId, userId) = confAndUser()
        return query(database.meetingsMemberQueries, confId, userId).asFlow().mapToOneNotNull(Dispatchers.IO).map { it as Boolean }
    }

    /** The members who can be made primary admin, following the local database. */
    fun assignPrimaryAdminMembers(): Flow<List<RTCPMeetingsMember>> {
        val confId = state.confId ?: throw RTCPMeetingsClientException("Conference id is missing!")
        val queries = database.meetingsMemberQueries
        val mapper = MeetingMemberRowMapper(MemberMapper, queries)
        return AssignPrimaryAdminMembersQuery(queries, confId) { mapper(it) as RTCPMeetingsMember }.asFlow().mapToList(Dispatchers.IO)
    }

    fun isAssignPrimaryAdminMembersAvailable(): Flow<Boolean> {
        val confId = state.confId ?: throw RTCPMeetingsClientException("Conference id is missing!")
        return IsAssignPrimaryAdminMembersAvailableQuery(database.meetingsMemberQueries, confId) { it.getBoolean(0)!! }
            .asFlow().mapToOneNotNull(Dispatchers.IO)
    }

    fun spotlightMemberCount(): Flow<Int> {
        val confId = state.confId ?: throw RTCPMeetingsClientException("Conference id is missing!")
        return SpotlightMembersCountQuery(database.spotLightQueries, confId) { it.getLong(0)!! }
            .asFlow().mapToOneNotNull(Dispatchers.IO).map { it.toInt() }
    }

    /** The primary admin's name: the member's, once the database has them, else the one the server sent. */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun primaryAdminName(): Flow<String?> {
        val confId = state.confId ?: throw RTCPMeetingsClientException("Conference id is missing!")
        val queries = database.meetingsMemberQueries
        return state.hostId.flatMapLatest { hostId ->
            if (hostId == null) flowOf(state.hostName.value)
            else MeetingMemberByIdQuery(queries, confId, hostId, MemberRowMapper(MemberFromArgs22, queries))
                .asFlow().mapToOneOrNull(Dispatchers.IO).map { it?.name ?: state.hostName.value }
        }
    }

    /**
     * The meeting's details as the server has them, which the session state takes (host, title,
     * start time, recording and waiting room).
     */
    suspend fun fetchMeetingDetails(): RTCPMeetingsClientResult<MeetingDetails> {
        val confId = state.confId ?: return MeetingsClientFailures.failure("Conference id is missing!")
        return fetchConferenceResponse("getMeetingDetails", api, confId, state.lastError ?: "").toClientResult().map { info ->
            (info ?: throw RTCPMeetingsClientException("No meeting details")).toMeetingDetails().also { state.updateMeetingDetails(it) }
        }
    }

    private fun confAndUser(): Pair<String, String> {
        val confId = state.confId ?: throw RTCPMeetingsClientException("Conference id is missing!")
        val userId = state.configurations?.userId ?: throw RTCPMeetingsClientException("User id is missing!")
        return confId to userId
    }

    /** Closes the session: media, WMS poller, network callback, jobs and the database's driver stay behind no more. */
    fun close() {
        runCleanupSteps()
        if (::connectionTracker.isInitialized) connectionTracker.dispose()
        session?.scope?.cancel()
        scope.cancel()
    }
}

/** The server's ICE candidates in the form a peer connection takes. */
internal fun List<RemoteIceCandidate>?.toIceCandidates(): List<IceCandidate> =
    orEmpty().mapNotNull { candidate ->
        candidate.candidate?.let { IceCandidate(candidate.sdpMid ?: "0", candidate.sdpMLineIndex ?: 0, it) }
    }
