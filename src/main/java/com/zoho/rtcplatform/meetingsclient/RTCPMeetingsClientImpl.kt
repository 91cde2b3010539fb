/*
 * Forwards each meetings-client call to one session core held in repository and turns whatever
 * comes back into an RTCPMeetingsClientResult. initMeetingSession must run first: it closes any
 * earlier core and suspends until a producer hands back the conference id. closeMeetingSession
 * drops the core again, so every later call fails the same way it did before initialisation. Most
 * server actions follow one pattern: read repository once, refuse when the conference id is null,
 * run a helper, then convert the result with toClientResult, or wrap the call in runCatching when
 * it signals failure by throwing. Observers hand out flows from controller.state or from database
 * queries, and each dismiss method resets the state value behind one of them.
 */
package com.zoho.rtcplatform.meetingsclient

import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.entities.AudioEnabledDisabledNotifierData
import com.zoho.rtcplatform.meetingsclient.domain.entities.CameraFace
import com.zoho.rtcplatform.meetingsclient.domain.entities.EnableAudioRestrictedNotifierData
import com.zoho.rtcplatform.meetingsclient.domain.entities.EndScope
import com.zoho.rtcplatform.meetingsclient.domain.entities.ExpiryDurationRemainsData
import com.zoho.rtcplatform.meetingsclient.domain.entities.MediaConnectionState
import com.zoho.rtcplatform.meetingsclient.domain.entities.MediaConnectionType
import com.zoho.rtcplatform.meetingsclient.domain.entities.MediaServerReachabilityReport
import com.zoho.rtcplatform.meetingsclient.domain.entities.MeetingLayout
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberNotifierData
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.PrimaryAdminAssignedNotifierData
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingRequest
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingState
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsConfigurations
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsRemoteConfigs
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPWMSConfiguration
import com.zoho.rtcplatform.meetingsclient.domain.entities.RecordingNotifierData
import com.zoho.rtcplatform.meetingsclient.domain.entities.RemovedMemberNotifierData
import com.zoho.rtcplatform.meetingsclient.domain.entities.ScreenShareRequestApprovedNotifierData
import com.zoho.rtcplatform.meetingsclient.domain.entities.ScreenShareRequestDeniedNotifierData
import com.zoho.rtcplatform.meetingsclient.domain.entities.SecondaryAdminAssignedRemovedNotifierData
import com.zoho.rtcplatform.meetingsclient.domain.entities.VideoCaptureSpec
import com.zoho.rtcplatform.meetingsclient.domain.entities.WaitingRoomStatus
import com.zoho.rtcplatform.meetingsclient.webrtcconnection.RTCPMeetingVideo
import com.zoho.ConferenceController
import com.zoho.emitConferenceResults
import com.zoho.WaitingRequestRowMapper
import com.zoho.WmsSessionIdTask
import com.zoho.SessionSyncLambda
import com.zoho.GetMeetingsLambda
import com.zoho.MeetingsFetchAction
import com.zoho.ActiveSpeakersCoroutine
import com.zoho.VideoStatusMapper
import com.zoho.AudioStatusMapper
import com.zoho.ConferenceListFlow
import com.zoho.ConferenceUserFlowLambda
import com.zoho.MeetingAudioStatusQuery
import com.zoho.VideoStatusQuery
import com.zoho.ConnectMeetingProducer
import com.zoho.GridPageNavigationCoroutine
import com.zoho.JoinMeetingAction
import com.zoho.MuteAllSuspendLambda
import com.zoho.AssignHostCoroutine
import com.zoho.MakeCoHostAction
import com.zoho.RemoveCoHostLambda
import com.zoho.AddToGlobalPinAction
import com.zoho.GlobalPinRemover
import com.zoho.UpdateGlobalPinCall
import com.zoho.AudioSessionInitTask
import com.zoho.BringToSpotlightCoroutine
import com.zoho.ConfigureSpotlightCoroutine
import com.zoho.RemoveFromSpotlightAction
import com.zoho.HttpResult
import com.zoho.SubCategory
import com.zoho.CancelRingUserLambda
import com.zoho.AudioStatusUpdater
import com.zoho.toggleVideoCoroutine
import com.zoho.MeetingsClientFailures
import com.zoho.RingUserCoroutine
import com.zoho.rtcplatform.meetingsclient.domain.toClientResult
import com.zoho.startMeetingCoroutine
import com.zoho.JoinRequestApprover
import com.zoho.MeetingRequestFactory2
import com.zoho.RepositoryContinuation2
import com.zoho.MeetingConnectionContinuation
import com.zoho.RejectJoinRequestAction
import com.zoho.WaitingRequestMembersCountQuery
import com.zoho.WaitingRequestMembersQuery
import com.zoho.approveAllJoinRequests
import com.zoho.requestJoinMeetingCoroutine
import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOne
import com.zoho.MutePeerRequest
import com.zoho.CancelSpeakRequestLambda
import com.zoho.EnableAudioRestriction
import com.zoho.RejectSpeakRequestCoroutine
import com.zoho.answerScreenShareRequest
import com.zoho.approveSpeakRequest
import com.zoho.enableAudioRestrictedMemberIds
import com.zoho.isEnableAudioRestricted
import com.zoho.isRequestedToShare
import com.zoho.isRequestedToSpeak
import com.zoho.requestScreenShare
import com.zoho.requestToSpeak
import com.zoho.shareRequestCount
import com.zoho.shareRequests
import com.zoho.speakRequestCount
import com.zoho.speakRequests
import kotlinx.coroutines.flow.filterNotNull
import com.zoho.rtcplatform.audiomanager.RTCPAudioManager
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsState
import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientException
import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientResult
import kotlinx.coroutines.ExperimentalCoroutinesApi
import com.zoho.MemberFromArgs22
import com.zoho.MemberRowMapper
import com.zoho.ScreenShareMemberQuery
import com.zoho.SubscribeLambda
import com.zoho.MediaConnectionStateProvider
import com.zoho.updateScreenInfoRequest
import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToOneNotNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientException

/**
 * The meetings client that RTCPMeetingsClient.instance() builds. initMeetingSession validates the
 * user and connects a session (the repository); until then, and for what the session does not
 * offer, every call answers with a failure saying so.
 */
internal class RTCPMeetingsClientImpl : RTCPMeetingsClient() {

    /** The session core of the connected meeting session, null before initMeetingSession succeeds. */
    @Volatile
    var repository: ConferenceController? = null

    /**
     * Builds a new failure each time it is called, always with the same message. Callers also use
     * it where a session exists but a part they need is null (configurations, streamSession,
     * screenChannel), so the caller gets the same failure in those cases.
     */
    private fun <T> noSession(): RTCPMeetingsClientResult<T> =
        RTCPMeetingsClientResult.failure(RTCPMeetingsClientException("The meeting session is not initialised"))

    /**
     * The volatile field is read once, and block gets that one controller, so it keeps working
     * with the same instance even if closeMeetingSession clears the field meanwhile. Because the
     * function is inline, suspend calls and plain return statements inside block act on the
     * calling method, as in closeMeetingSession and getAllJoinRequest.
     */
    private inline fun <T> withSession(block: (ConferenceController) -> RTCPMeetingsClientResult<T>): RTCPMeetingsClientResult<T> =
        repository?.let(block) ?: noSession()

    /**
     * A second call replaces the listener stored by the first, since only one lambda is kept.
     */
    override fun setOnGetDisplayNameListener(getUserDisplayNames: suspend (List<String>) -> Map<String, String>) {
        // getUserDisplayNames is not declared in this class, so this writes the property inherited
        // from RTCPMeetingsClient.
        this.getUserDisplayNames = getUserDisplayNames
    }

    /**
     * Any exception thrown by close, by building the producer or by the cast below is caught by
     * runCatching and turned into a failure result instead of reaching the caller.
     */
    override suspend fun initMeetingSession(
        clientOtp: String,
        callKey: String,
        rtcpUserId: String,
        authorization: String,
        rtcpMeetingsRemoteConfigs: RTCPMeetingsRemoteConfigs,
        rtcpWMSConfiguration: RTCPWMSConfiguration?
    ): RTCPMeetingsClientResult<String> = runCatching {
        // An earlier session of this client is closed first.
        repository?.close()
        // The field is cleared before the new connection is tried, so if the attempt fails the
        // client is left with no session and other calls answer with noSession.
        repository = null
        // first() suspends until the producer sends one value, then cancels the callbackFlow. The
        // value is cast to String, so any other type throws ClassCastException, which becomes a
        // failure result. The producer gets this client together with every argument, including
        // the optional WMS configuration.
        val producer = ConnectMeetingProducer(this, rtcpMeetingsRemoteConfigs, rtcpUserId, callKey, clientOtp, authorization, rtcpWMSConfiguration)
        // The producer sends the conference id once the session is connected.
        callbackFlow<Any?> { producer.produce(this) }.first() as String
    }.toRTCPMeetingsClientResult()

    /**
     * Runs only when a session exists; otherwise the noSession failure comes back and nothing is
     * released.
     */
    override suspend fun closeMeetingSession(): RTCPMeetingsClientResult<Unit> = withSession { controller ->
        runCatching<Unit> {
            // The steps run in this order. If close throws, the field stays set, the audio manager
            // is not released, the client is not disposed, and the caught exception is returned as
            // a failure.
            controller.close()
            // Clearing the field right after close makes calls that arrive during release and
            // dispose answer with noSession.
            repository = null
            // The shared audio manager is released only after the session core is gone.
            RTCPAudioManager.instance().release()
            // The next instance() builds a fresh client.
            dispose()
        }.toRTCPMeetingsClientResult()
    }

    /**
     * Three steps run in order inside one runCatching: optional audio-session setup, microphone
     * capture, then enabling audio on the controller. The first step that fails stops the rest and
     * becomes the returned failure.
     */
    override suspend fun createAudioInput(
        shouldInitAudioManager: Boolean,
        forceInitAudioManager: Boolean
    ): RTCPMeetingsClientResult<Unit> {
        // The field is read once into controller, so all three steps work on the same core even if
        // the field changes during the suspend calls.
        val controller = repository ?: return noSession()
        return runCatching {
            // When shouldInitAudioManager is false, forceInitAudioManager has no effect, because
            // it is only passed to AudioSessionInitTask.
            if (shouldInitAudioManager) {
                // A failed setup result is turned into an exception so runCatching stops here and
                // reports it.
                AudioSessionInitTask(forceInitAudioManager, controller).execute().error?.let { throw it.toRTCPMeetingsClientException() }
            }
            // The helper gets only the media manager. Its result signals failure through error,
            // which is checked on the next line.
            val capture = MeetingConnectionContinuation(controller.mediaManager).run()
            // A capture error becomes an exception, so enableAudio is not called when capture
            // failed.
            capture.error?.let { throw it.toRTCPMeetingsClientException() }
            // In a meeting that runs already, the new track is offered to the server at once.
            controller.enableAudio(SubCategory.ENABLE_AUDIO, false)
        }.toRTCPMeetingsClientResult()
    }

    /**
     * Capture, the null check and enableVideo share one runCatching, so the first failure ends the
     * call and becomes the result.
     */
    override suspend fun createVideoInput(videoCaptureSpec: VideoCaptureSpec): RTCPMeetingsClientResult<RTCPMeetingVideo> {
        // The field is read once so that capture and enableVideo work on the same core.
        val controller = repository ?: return noSession()
        return runCatching {
            // The bitrate comes from the spec itself, and the trailing lambda is empty, so
            // whatever it would be handed is ignored.
            val capture = controller.mediaManager.startVideoCapture(videoCaptureSpec, videoCaptureSpec.bitrate) {}
            // An error from capture is rethrown before data is looked at.
            capture.error?.let { throw it.toRTCPMeetingsClientException() }
            // A result with neither an error nor data still counts as a failure, with its own
            // message.
            val video = capture.data ?: throw RTCPMeetingsClientException("The camera is not available")
            // In a meeting that runs already, the camera is offered to the server at once.
            controller.enableVideo(SubCategory.ENABLE_VIDEO, false)
            // The video is returned only after enableVideo has returned, so the camera is already
            // offered when the caller gets it.
            video
        }.toRTCPMeetingsClientResult()
    }

    /**
     * A session whose configurations are still null answers with the noSession failure as well.
     */
    override fun getRTCPMeetingsConfigurations(): RTCPMeetingsClientResult<RTCPMeetingsConfigurations> = withSession { controller ->
        controller.state.configurations?.let { RTCPMeetingsClientResult.success(it) } ?: noSession()
    }

    /**
     * Returns early with a plain failure, without catching anything, when there is no session or
     * no audio input yet. Only the audio-manager setup and the sending update run inside
     * runCatching.
     */
    override suspend fun replaceAudioInput(
        forceInitAudioManager: Boolean
    ): RTCPMeetingsClientResult<Unit> {
        // The field is read once, so the channel lookup and the later sending update use the same
        // core.
        val controller = repository ?: return noSession()
        // A channel that exists but has no track counts as no audio input, so a new track can only
        // replace an existing one.
        val channel = controller.mediaManager.audioChannel?.takeIf { it.audioTrack != null }
            ?: return MeetingsClientFailures.failure("Audio input is not created")
        // The explicit Unit type argument makes runCatching's result type Unit, so the last
        // expression is ignored even though it is an error check.
        return runCatching<Unit> {
            // Unlike createAudioInput there is no separate should-init flag: the audio manager is
            // set up only when forced, and always with force true.
            if (forceInitAudioManager) {
                // A setup failure stops the call before the sending state is touched.
                AudioSessionInitTask(true, controller).execute().error?.let { throw it.toRTCPMeetingsClientException() }
            }
            // A new microphone track takes the old one's place on the upstream, on or off as it was.
            controller.mediaManager.setAudioSending(channel.audioTrack?.enabled == true).error?.let { throw it.toRTCPMeetingsClientException() }
        }.toRTCPMeetingsClientResult()
    }

    /**
     * Returns the media manager's own result. Missing session, missing camera track or missing
     * bitrate fail early with a message, before capture restarts.
     */
    override suspend fun replaceVideoInput(
        videoCaptureSpec: VideoCaptureSpec,
    ): RTCPMeetingsClientResult<Unit> {
        // The field is read once, so the channel lookup and the restart use the same core.
        val controller = repository ?: return noSession()
        // A video channel without a camera track counts as no video input, so createVideoInput has
        // to have succeeded first.
        val channel = controller.mediaManager.videoChannel?.takeIf { it.cameraTrack != null }
            ?: return MeetingsClientFailures.failure("Video input is not created")
        // The bitrate is chosen in order: the spec's bitrate, then the one stored on the channel,
        // else failure. For example, a spec without a bitrate and a channel holding 800 restarts
        // capture at 800; a spec with 1200 wins over the channel's value.
        val bitrate = videoCaptureSpec.bitrate ?: channel.videoBitrate
            ?: return MeetingsClientFailures.failure("Video bitrate is not set")
        // The camera captures anew in the given format, its track taking the old one's place, on or off as it was.
        return controller.mediaManager.restartVideoCapture(videoCaptureSpec, bitrate, channel.cameraTrack?.enabled == true, {}, {})
    }

    /**
     * Only streamSession is touched, not the outgoing camera. The result is success whichever way
     * the tracks were switched.
     */
    override fun updateIncomingVideoStatus(enable: Boolean): RTCPMeetingsClientResult<Unit> = withSession { controller ->
        // The other members' videos on the video downstream play or stop.
        val videos = controller.mediaManager.streamSession ?: return@withSession noSession()
        // All tracks of the session are switched together; this call cannot pick single members.
        if (enable) videos.enableAllTracks() else videos.disableAllTracks()
        // Success is returned as soon as the enable or disable call returns, since neither call's
        // result is checked.
        RTCPMeetingsClientResult.success(Unit)
    }

    /**
     * Stores the flag before touching any tracks, so the setting is kept even when there is no
     * audio session yet.
     */
    override fun updateOutputAudioStatus(enable: Boolean): RTCPMeetingsClientResult<Unit> = withSession { controller ->
        runCatching<Unit> {
            // Written before the track calls, so if one of them throws, the flag has already
            // changed while the tracks may not have.
            controller.mediaManager.outputAudioEnabled = enable
            // The other members' audio tracks play only while output is on.
            if (enable) controller.mediaManager.audioSession?.enableAllTracks()
            else controller.mediaManager.audioSession?.disableAllTracks()
        }.toRTCPMeetingsClientResult()
    }

    /**
     * A new provider is built for each call; the flow it returns is tied to the controller read at
     * this moment.
     */
    override fun getMediaConnectionState(mediaConnectionType: MediaConnectionType): RTCPMeetingsClientResult<Flow<MediaConnectionState>> = withSession { controller ->
        MediaConnectionStateProvider(controller).getMediaConnectionState(mediaConnectionType)
    }

    /**
     * The controller's result is passed through unchanged.
     */
    override suspend fun getMeetingState(): RTCPMeetingsClientResult<RTCPMeetingState> {
        val controller = repository ?: return noSession()
        return controller.getMeetingState()
    }

    /**
     * Refuses before any request is sent when the session has no conference id yet, as all
     * global-pin methods do.
     */
    override suspend fun updateGlobalPinnedUsers(userIds: List<String>): RTCPMeetingsClientResult<Unit> {
        val controller = repository ?: return noSession()
        if (controller.state.confId == null) return MeetingsClientFailures.failure("Conference id is missing!")
        // The list is passed on as given, so any deduplication or order is up to the call.
        return UpdateGlobalPinCall(controller, userIds).call()
    }

    /**
     * Same conference-id guard as updateGlobalPinnedUsers, then a single-user add.
     */
    override suspend fun addToGlobalPin(userId: String): RTCPMeetingsClientResult<Unit> {
        val controller = repository ?: return noSession()
        if (controller.state.confId == null) return MeetingsClientFailures.failure("Conference id is missing!")
        // The action's result is returned unchanged.
        return AddToGlobalPinAction(controller, userId).execute()
    }

    /**
     * Same guard as the other pin methods.
     */
    override suspend fun removeFromGlobalPin(userId: String): RTCPMeetingsClientResult<Unit> {
        val controller = repository ?: return noSession()
        if (controller.state.confId == null) return MeetingsClientFailures.failure("Conference id is missing!")
        // The remover is run with the controller's scope passed in, unlike the add, which needs
        // none.
        return GlobalPinRemover(controller, userId)(controller.scope)
    }

    /**
     * flatMapLatest is still experimental in kotlinx.coroutines, hence the opt-in.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun getActiveSpeakingMembers(): RTCPMeetingsClientResult<Flow<List<RTCPMeetingsMember>>> = withSession { controller ->
        // The members the media server reports talking, loudest first, each with its video in the layout shown.
        RTCPMeetingsClientResult.success(controller.state.participants.flatMapLatest { userIds ->
            flow<List<RTCPMeetingsMember>> { ConferenceUserFlowLambda(controller).invoke(this, userIds) }
                .map { members -> ActiveSpeakersCoroutine(controller)(userIds, members, controller.meetingLayout(), false) }
        })
    }

    /**
     * Anything currentMember throws becomes a failure result.
     */
    override suspend fun getCurrentMember(): RTCPMeetingsClientResult<RTCPMeetingsMember> {
        val controller = repository ?: return noSession()
        // runCatching covers only the suspend call; no flow is involved here.
        return runCatching { controller.currentMember() }.toRTCPMeetingsClientResult()
    }

    /**
     * runCatching catches only what building the flow throws. An error raised later, while the
     * flow is collected, reaches the collector and not this result. The same holds for every
     * observer below that wraps a flow in runCatching.
     */
    override fun getCurrentMemberObservable(): RTCPMeetingsClientResult<Flow<RTCPMeetingsMember>> = withSession { controller ->
        runCatching { controller.currentMemberFlow() }.toRTCPMeetingsClientResult()
    }

    /**
     * The role flow comes from the controller as is.
     */
    override fun getCurrentMemberRoleObservable(): RTCPMeetingsClientResult<Flow<MemberRole>> = withSession { controller ->
        runCatching { controller.currentMemberRole() }.toRTCPMeetingsClientResult()
    }

    /**
     * Builds the grid-member flow for the session that exists now.
     */
    override fun getGridMembers(): RTCPMeetingsClientResult<Flow<List<RTCPMeetingsMember>>> = withSession { controller ->
        runCatching { controller.gridMembers() }.toRTCPMeetingsClientResult()
    }

    /**
     * The candidate list for the primary admin role comes from the controller.
     */
    override fun getAssignPrimaryAdminMembersList(): RTCPMeetingsClientResult<Flow<List<RTCPMeetingsMember>>> = withSession { controller ->
        runCatching { controller.assignPrimaryAdminMembers() }.toRTCPMeetingsClientResult()
    }

    /**
     * Returns the state's flag flow unchanged.
     */
    override fun getIsNetworkAvailableState(): RTCPMeetingsClientResult<Flow<Boolean>> = withSession { controller ->
        RTCPMeetingsClientResult.success(controller.state.flag)
    }

    /**
     * Returns the state flow as is, so collectors get its current value and every later change.
     */
    override fun getIsMeetingEndedState(): RTCPMeetingsClientResult<Flow<EndScope>> = withSession { controller ->
        RTCPMeetingsClientResult.success(controller.state.meetingEndedScope)
    }

    /**
     * The recording flag flow of the state, unchanged.
     */
    override fun getIsRecordingState(): RTCPMeetingsClientResult<Flow<Boolean>> = withSession { controller ->
        RTCPMeetingsClientResult.success(controller.state.recording)
    }

    /**
     * The ringing-all flag flow of the state, unchanged.
     */
    override fun getIsRingingAllState(): RTCPMeetingsClientResult<Flow<Boolean>> = withSession { controller ->
        RTCPMeetingsClientResult.success(controller.state.ringingAll)
    }

    /**
     * Nulls are dropped, so a collector gets nothing until a title has been set.
     */
    override fun getMeetingTitle(): RTCPMeetingsClientResult<Flow<String>> = withSession { controller ->
        RTCPMeetingsClientResult.success(controller.state.title.filterNotNull())
    }

    /**
     * Completes only when startMeetingCoroutine does, and returns its result.
     */
    override suspend fun startMeeting(
        meetingTitle: String,
        userDisplayName: String?,
        isGlobalPin: Boolean
    ): RTCPMeetingsClientResult<Unit> {
        val controller = repository ?: return noSession()
        // The display name is chosen in order: the argument, then the configured username, then an
        // empty string. For example, passing null while the configurations hold a username starts
        // the meeting under that username.
        return startMeetingCoroutine(controller, meetingTitle, userDisplayName ?: controller.state.configurations?.username ?: "", isGlobalPin)
    }

    /**
     * Unlike startMeeting, there is no conference-id check before the action runs.
     */
    override suspend fun joinMeeting(
        userDisplayName: String?,
        isGlobalPin: Boolean
    ): RTCPMeetingsClientResult<Unit> {
        val controller = repository ?: return noSession()
        // Same display-name fallback as startMeeting.
        return JoinMeetingAction(controller, userDisplayName ?: controller.state.configurations?.username ?: "", isGlobalPin).run()
    }

    /**
     * The conference-id check, the WMS connection and the request run in this order, and each
     * stops the call when it fails.
     */
    override suspend fun requestToJoinMeeting(userDisplayName: String?): RTCPMeetingsClientResult<Unit> {
        val controller = repository ?: return noSession()
        if (controller.state.confId == null) return MeetingsClientFailures.failure("Conference id is missing!")
        // The host's answer comes over WMS, so the session connects first.
        val wms = controller.connect()
        // A failed connection is returned as is, and the join request is not sent.
        if (!wms.isSuccess()) return wms
        // Same display-name fallback as startMeeting.
        return controller.requestJoinMeetingCoroutine(userDisplayName ?: controller.state.configurations?.username ?: "")
    }

    /**
     * Hands out the state's activeSpeaker flow with nulls dropped, so clearing the value emits
     * nothing to collectors.
     */
    override fun getShowLimitExpiryBannerNotifierState(): RTCPMeetingsClientResult<Flow<ExpiryDurationRemainsData>> = withSession { controller ->
        RTCPMeetingsClientResult.success(controller.state.activeSpeaker.filterNotNull())
    }

    /**
     * The waiting-room status flow of the state, unchanged.
     */
    override fun getWaitingRoomRequestStatus(): RTCPMeetingsClientResult<Flow<WaitingRoomStatus>> = withSession { controller ->
        RTCPMeetingsClientResult.success(controller.state.waitingRoomStatus)
    }

    /**
     * A missing conference id is thrown inside runCatching, so it becomes a failure result rather
     * than an early return.
     */
    override fun getScreenShare(): RTCPMeetingsClientResult<Flow<RTCPMeetingsMember>> = withSession { controller ->
        runCatching {
            // The id is read once here, so the query stays bound to this conference even if the
            // state's id changes later.
            val confId = controller.state.confId ?: throw RTCPMeetingsClientException("Conference id is missing!")
            // The same queries object is used both for the query and for the row mapper.
            val queries = controller.database.meetingsMemberQueries
            // The member whose screen the meeting shows, whenever there is one.
            ScreenShareMemberQuery(queries, confId, MemberRowMapper(MemberFromArgs22, queries)).asFlow().mapToOneNotNull(Dispatchers.IO)
        }.toRTCPMeetingsClientResult()
    }

    /**
     * The stage-member flow comes from the controller.
     */
    override fun getStageMembers(): RTCPMeetingsClientResult<Flow<List<RTCPMeetingsMember>>> = withSession { controller ->
        runCatching { controller.stageMembers() }.toRTCPMeetingsClientResult()
    }

    /**
     * Nulls in the state's sessionError flow are dropped, so collectors see only non-null values.
     */
    override fun getJoinedMemberNotifierState(): RTCPMeetingsClientResult<Flow<MemberNotifierData>> = withSession { controller ->
        RTCPMeetingsClientResult.success(controller.state.sessionError.filterNotNull())
    }

    /**
     * Nulls in the state's mediaError flow are dropped before collectors see them.
     */
    override fun getLeftMemberNotifierState(): RTCPMeetingsClientResult<Flow<MemberNotifierData>> = withSession { controller ->
        RTCPMeetingsClientResult.success(controller.state.mediaError.filterNotNull())
    }

    /**
     * Nulls are dropped, so after dismissRemovedMemberNotifierState collectors see nothing until
     * the next non-null value.
     */
    override fun getRemovedMemberNotifierState(): RTCPMeetingsClientResult<Flow<RemovedMemberNotifierData>> = withSession { controller ->
        RTCPMeetingsClientResult.success(controller.state.removedMemberNotifier.filterNotNull())
    }

    /**
     * memberFlag gets a factory that builds the query from the queries object, conference id and
     * user id it is handed, mapping rows with VideoStatusMapper.
     */
    override fun getVideoStatus(): RTCPMeetingsClientResult<Flow<Boolean>> = withSession { controller ->
        runCatching { controller.memberFlag { queries, confId, userId -> VideoStatusQuery(queries, confId, userId, VideoStatusMapper) } }.toRTCPMeetingsClientResult()
    }

    /**
     * Null values are filtered out, so the dismiss method below emits nothing to these collectors.
     */
    override fun getShowScreenShareRequestDeniedNotifierState(): RTCPMeetingsClientResult<Flow<ScreenShareRequestDeniedNotifierData>> = withSession { controller ->
        RTCPMeetingsClientResult.success(controller.state.screenShareDeniedNotifier.filterNotNull())
    }

    /**
     * Null values are filtered out, so dismissScreenShareRequestApprovedNotifierState produces no
     * emission here.
     */
    override fun getShowScreenShareRequestApprovedNotifierState(): RTCPMeetingsClientResult<Flow<ScreenShareRequestApprovedNotifierData>> = withSession { controller ->
        RTCPMeetingsClientResult.success(controller.state.screenShareApprovedNotifier.filterNotNull())
    }

    /**
     * Same shape as getVideoStatus, with the audio query and AudioStatusMapper.
     */
    override fun getAudioStatus(): RTCPMeetingsClientResult<Flow<Boolean>> = withSession { controller ->
        runCatching { controller.memberFlag { queries, confId, userId -> MeetingAudioStatusQuery(queries, confId, userId, AudioStatusMapper) } }.toRTCPMeetingsClientResult()
    }

    /**
     * Nulls are dropped, so clearing the notifier emits nothing to collectors.
     */
    override fun getShowAudioEnabledDisabledNotifierState(): RTCPMeetingsClientResult<Flow<AudioEnabledDisabledNotifierData>> = withSession { controller ->
        RTCPMeetingsClientResult.success(controller.state.audioNotifier.filterNotNull())
    }

    /**
     * The spotlight flag flow of the state, unchanged.
     */
    override fun getSpotLightEnabledState(): RTCPMeetingsClientResult<Flow<Boolean>> = withSession { controller ->
        RTCPMeetingsClientResult.success(controller.state.spotlightEnabled)
    }

    /**
     * The cast cannot check element types because of erasure, so it always succeeds. Each value
     * emitted must be a Boolean, or a collector that uses it as one throws ClassCastException.
     */
    override fun isAllMeetingParticipantsAudioDisabled(): RTCPMeetingsClientResult<Flow<Boolean>> = withSession { controller ->
        @Suppress("UNCHECKED_CAST")
        runCatching { flow<Any?> { emitConferenceResults(controller) } as Flow<Boolean> }.toRTCPMeetingsClientResult()
    }

    /**
     * Same unchecked cast as the disabled variant, with values emitted by ConferenceListFlow.
     */
    override fun isAllMeetingParticipantsAudioEnabled(): RTCPMeetingsClientResult<Flow<Boolean>> = withSession { controller ->
        @Suppress("UNCHECKED_CAST")
        runCatching { flow<Any?> { ConferenceListFlow(controller)(this) } as Flow<Boolean> }.toRTCPMeetingsClientResult()
    }

    /**
     * The spotlight member count flow comes from the controller.
     */
    override fun getSpotlightMemberCount(): RTCPMeetingsClientResult<Flow<Int>> = withSession { controller ->
        runCatching { controller.spotlightMemberCount() }.toRTCPMeetingsClientResult()
    }

    /**
     * Anything the updater throws becomes a failure result.
     */
    override suspend fun updateAudioStatus(enable: Boolean): RTCPMeetingsClientResult<Unit> {
        val controller = repository ?: return noSession()
        // A new updater is built for each call with the requested state.
        return runCatching { AudioStatusUpdater(controller, enable).update() }.toRTCPMeetingsClientResult()
    }

    /**
     * The search text and the stage exclusion are passed to the controller; the flow groups
     * members by role.
     */
    override fun getMeetingMembers(
        searchQuery: String,
        excludingStageMembers: Boolean,
    ): RTCPMeetingsClientResult<Flow<Map<MemberRole, MutableList<RTCPMeetingsMember>>>> = withSession { controller ->
        runCatching { controller.meetingMembers(searchQuery, excludingStageMembers) }.toRTCPMeetingsClientResult()
    }

    /**
     * The conference-id guard runs before the co-host action.
     */
    override suspend fun assignSecondaryAdmin(userId: String): RTCPMeetingsClientResult<Unit> {
        val controller = repository ?: return noSession()
        if (controller.state.confId == null) return MeetingsClientFailures.failure("Conference id is missing!")
        // The action's result is returned unchanged.
        return MakeCoHostAction(controller, userId)()
    }

    /**
     * Same guard, then the lambda's result is converted with toClientResult.
     */
    override suspend fun removeSecondaryAdmin(userId: String): RTCPMeetingsClientResult<Unit> {
        val controller = repository ?: return noSession()
        if (controller.state.confId == null) return MeetingsClientFailures.failure("Conference id is missing!")
        // Only the conversion is added; the lambda's own result is not inspected here.
        return RemoveCoHostLambda(controller, userId)().toClientResult()
    }

    /**
     * Same conference-id guard as the other admin changes.
     */
    override suspend fun assignPrimaryAdmin(userId: String): RTCPMeetingsClientResult<Unit> {
        val controller = repository ?: return noSession()
        if (controller.state.confId == null) return MeetingsClientFailures.failure("Conference id is missing!")
        // The helper's success value is discarded by map, leaving Unit.
        return AssignHostCoroutine(controller, userId).execute().toClientResult().map { }
    }

    /**
     * A null assignPrimaryAdminId is passed on as is.
     */
    override suspend fun endMeeting(assignPrimaryAdminId: String?): RTCPMeetingsClientResult<Unit> {
        val controller = repository ?: return noSession()
        // No conference-id check is made here; the controller's result is returned.
        return controller.endMeeting(assignPrimaryAdminId)
    }

    /**
     * Nulls are dropped, so the dismiss further down does not notify these collectors.
     */
    override fun getRecordingNotifierState(): RTCPMeetingsClientResult<Flow<RecordingNotifierData>> = withSession { controller ->
        RTCPMeetingsClientResult.success(controller.state.recordingNotifier.filterNotNull())
    }

    /**
     * Unlike most notifiers, this Boolean flow is not filtered, so a dismissal reaches collectors
     * as false.
     */
    override fun getShowEnableVideoRestrictedNotifierState(): RTCPMeetingsClientResult<Flow<Boolean>> = withSession { controller ->
        RTCPMeetingsClientResult.success(controller.state.enableVideoRestrictedNotifier)
    }

    /**
     * Writes the same flow getShowEnableVideoRestrictedNotifierState hands out, so its collectors
     * see false.
     */
    override fun dismissEnableVideoRestrictedNotifierState(): RTCPMeetingsClientResult<Unit> = withSession { controller ->
        controller.state.enableVideoRestrictedNotifier.value = false
        // Always succeeds once a session exists.
        RTCPMeetingsClientResult.success()
    }

    /**
     * The configurations are read once, so the flow keeps following this object even if the state
     * later holds another one.
     */
    override fun getEnableVideoRestrictedStatus(): RTCPMeetingsClientResult<Flow<Boolean>> = withSession { controller ->
        val configurations = controller.state.configurations ?: return@withSession noSession()
        // Each ACL emission reads the restriction flag at that moment, and repeats are dropped.
        // For example, reading true, true, false on three emissions gives collectors true, then
        // false.
        RTCPMeetingsClientResult.success(configurations.conferenceACL.map { configurations.conferenceEnableVideoRestricted }.distinctUntilChanged())
    }

    /**
     * The availability flow comes from the controller.
     */
    override fun isAssignPrimaryAdminMembersAvailable(): RTCPMeetingsClientResult<Flow<Boolean>> = withSession { controller ->
        runCatching { controller.isAssignPrimaryAdminMembersAvailable() }.toRTCPMeetingsClientResult()
    }

    /**
     * Wrapped in runCatching so a throw while building the flow becomes a failure result.
     */
    override fun getEnableAudioRestrictedStatus(): RTCPMeetingsClientResult<Flow<Boolean>> = withSession { controller ->
        runCatching { controller.isEnableAudioRestricted() }.toRTCPMeetingsClientResult()
    }

    /**
     * The flag is passed to the controller's count flow, whose values may be null.
     */
    override fun getMeetingsMemberCount(
        excludingMemberRoleNone: Boolean,
    ): RTCPMeetingsClientResult<Flow<Int?>> = withSession { controller ->
        runCatching { controller.meetingsMemberCount(excludingMemberRoleNone) }.toRTCPMeetingsClientResult()
    }

    /**
     * The start-time flow of the state, which may hold null.
     */
    override fun getMeetingStartTime(): RTCPMeetingsClientResult<Flow<Long?>> = withSession { controller ->
        RTCPMeetingsClientResult.success(controller.state.startTime)
    }

    /**
     * The primary admin name flow comes from the controller and may emit null.
     */
    override fun getPrimaryAdminNameObservable(): RTCPMeetingsClientResult<Flow<String?>> = withSession { controller ->
        runCatching { controller.primaryAdminName() }.toRTCPMeetingsClientResult()
    }

    /**
     * The layout flow of the state, unchanged; it may hold null.
     */
    override fun getMeetingLayout(): RTCPMeetingsClientResult<Flow<MeetingLayout?>> = withSession { controller ->
        RTCPMeetingsClientResult.success(controller.state.meetingLayout)
    }

    /**
     * Anything the toggle throws becomes a failure result.
     */
    override suspend fun updateVideoStatus(enable: Boolean): RTCPMeetingsClientResult<Unit> {
        val controller = repository ?: return noSession()
        // An extension on the controller, called with the requested state.
        return runCatching { controller.toggleVideoCoroutine(enable) }.toRTCPMeetingsClientResult()
    }

    /**
     * The controller's result is returned unchanged.
     */
    override suspend fun switchLayout(): RTCPMeetingsClientResult<Unit> {
        val controller = repository ?: return noSession()
        return controller.switchLayout()
    }

    /**
     * A getter, so the session is checked on every read: reading it before initMeetingSession
     * gives a failure, and reading it after gives the flow.
     */
    override val isScreenSharingInProgress: RTCPMeetingsClientResult<Flow<Boolean>>
        get() = withSession { controller -> RTCPMeetingsClientResult.success(controller.state.screenShareActive) }

    /**
     * The request flow for the given user comes from the controller.
     */
    override fun isMemberRequestedToScreenShare(userId: String): RTCPMeetingsClientResult<Flow<Boolean>> = withSession { controller ->
        runCatching { controller.isRequestedToShare(userId) }.toRTCPMeetingsClientResult()
    }

    /**
     * Same as the screen-share check, for requests to speak.
     */
    override fun isMemberRequestedToSpeak(userId: String): RTCPMeetingsClientResult<Flow<Boolean>> = withSession { controller ->
        runCatching { controller.isRequestedToSpeak(userId) }.toRTCPMeetingsClientResult()
    }

    /**
     * Capture, the track check and the subscribe step share one runCatching, so the first failure
     * becomes the result.
     */
    override suspend fun startScreenShare(videoCaptureSpec: VideoCaptureSpec): RTCPMeetingsClientResult<Unit> {
        val controller = repository ?: return noSession()
        if (controller.state.confId == null) return MeetingsClientFailures.failure("Conference id is missing!")
        // With no screen channel, the noSession failure is returned, even though a session exists.
        val channel = controller.mediaManager.screenChannel ?: return noSession()
        return runCatching {
            // A capture error is rethrown, so the track check and the subscribe step are skipped.
            controller.mediaManager.startScreenCapture(videoCaptureSpec).error?.let { throw it.toRTCPMeetingsClientException() }
            // A capture that reports no error but leaves no track still fails here.
            if (channel.screenShareTrack == null) throw RTCPMeetingsClientException("Screen share track is not created")
            // The screen's upstream offers the track; the offer starts the share on the server.
            if (channel.peerConnection == null) SubscribeLambda(controller, SubCategory.SCREEN_SHARE)()
        }.toRTCPMeetingsClientResult()
    }

    /**
     * The conference-id guard runs before the top-level helper.
     */
    override suspend fun stopScreenShare(): RTCPMeetingsClientResult<Unit> {
        val controller = repository ?: return noSession()
        if (controller.state.confId == null) return MeetingsClientFailures.failure("Conference id is missing!")
        // Written with its package so it names the top-level function in com.zoho, not this method
        // of the same name.
        return com.zoho.stopScreenShare(controller)
    }

    /**
     * The id is kept because the request below needs it.
     */
    override suspend fun resizeScreenShareContent(videoCaptureSpec: VideoCaptureSpec): RTCPMeetingsClientResult<Unit> {
        val controller = repository ?: return noSession()
        val confId = controller.state.confId ?: return MeetingsClientFailures.failure("Conference id is missing!")
        // The new size is applied to the local capture first.
        val applied = controller.mediaManager.applyCaptureSpec(videoCaptureSpec)
        // When the local change fails, that result is returned and the server is not told.
        if (!applied.isSuccess()) return applied
        // The server tells the viewers the new size of the shared screen.
        return updateScreenInfoRequest("updateScreenSize", controller.api, confId, videoCaptureSpec.width, videoCaptureSpec.height).toClientResult()
    }

    /**
     * Writes null into the same flow the getter filters, so collectors get nothing from the
     * dismissal.
     */
    override fun dismissScreenShareRequestApprovedNotifierState(): RTCPMeetingsClientResult<Unit> = withSession { controller ->
        controller.state.screenShareApprovedNotifier.value = null
        // Always succeeds once a session exists.
        RTCPMeetingsClientResult.success()
    }

    /**
     * Same as the approved case, for the denied notifier.
     */
    override fun dismissScreenShareRequestDeniedNotifierState(): RTCPMeetingsClientResult<Unit> = withSession { controller ->
        controller.state.screenShareDeniedNotifier.value = null
        // Always succeeds once a session exists.
        RTCPMeetingsClientResult.success()
    }

    /**
     * Clears the audio notifier through the state's own update method instead of assigning its
     * value.
     */
    override fun dismissAudioEnabledDisabledNotifierState(): RTCPMeetingsClientResult<Unit> = withSession { controller ->
        controller.state.updateAudioNotifier(null)
        // Always succeeds once a session exists.
        RTCPMeetingsClientResult.success()
    }

    /**
     * The value of the success is whatever updateRecordingNotifier returns, which has to be Unit
     * to match the declared type.
     */
    override fun dismissRecordingNotifierState(): RTCPMeetingsClientResult<Unit> = withSession { controller ->
        RTCPMeetingsClientResult.success(controller.state.updateRecordingNotifier(null))
    }

    /**
     * Clears mutableActiveSpeaker inside also, so the success still carries Unit.
     */
    override fun dismissExpiryBannerNotifierState(): RTCPMeetingsClientResult<Unit> = withSession { controller ->
        RTCPMeetingsClientResult.success(Unit.also { controller.state.mutableActiveSpeaker.value = null })
    }

    /**
     * The result carries the camera face switchCamera reports, which may be null.
     */
    override suspend fun flipCamera(): RTCPMeetingsClientResult<CameraFace?> {
        val controller = repository ?: return noSession()
        // Passed through unchanged.
        return controller.switchCamera()
    }

    /**
     * Same action as askEnableAudioAll, but with the first argument true and the restriction
     * passed as given, including null.
     */
    override suspend fun disableAudioAll(restrictEnableAudio: Boolean?): RTCPMeetingsClientResult<Unit> {
        val controller = repository ?: return noSession()
        // The action's result is returned unchanged.
        return MuteAllSuspendLambda(true, controller, restrictEnableAudio).execute()
    }

    /**
     * Same action as disableAudioAll, with the first argument false and no restriction.
     */
    override suspend fun askEnableAudioAll(): RTCPMeetingsClientResult<Unit> {
        val controller = repository ?: return noSession()
        // The action's result is returned unchanged.
        return MuteAllSuspendLambda(false, controller, null).execute()
    }

    /**
     * The id is needed by the request, so a missing one fails before anything is sent.
     */
    override suspend fun disableUserAudio(
        userId: String,
        restrictEnableAudio: Boolean?,
    ): RTCPMeetingsClientResult<Unit> {
        val controller = repository ?: return noSession()
        // The id is kept because MutePeerRequest takes it.
        val confId = controller.state.confId ?: return MeetingsClientFailures.failure("Conference id is missing!")
        // Without a choice, the member stays restricted as the restriction of all members is.
        val restrict = restrictEnableAudio ?: controller.state.pinnedUser.value.first
        // The payload of the response is dropped by map, leaving Unit. The restriction sent is the
        // argument, or else the first element of the same pinnedUser pair that
        // getEnableAudioRestrictedAllStatus exposes.
        return MutePeerRequest("disableUserAudio", controller.api, confId, userId, true, restrict, null)().toClientResult().map { }
    }

    /**
     * Same request as disableUserAudio under another name, with both flags false.
     */
    override suspend fun askEnableUserAudio(userId: String): RTCPMeetingsClientResult<Unit> {
        val controller = repository ?: return noSession()
        // Checked before the request is built.
        val confId = controller.state.confId ?: return MeetingsClientFailures.failure("Conference id is missing!")
        // The response payload is discarded by map.
        return MutePeerRequest("askEnableUserAudio", controller.api, confId, userId, false, false, null)().toClientResult().map { }
    }

    /**
     * The conference-id check runs, but the id itself is not passed to the action.
     */
    override suspend fun ringAll(): RTCPMeetingsClientResult<Unit> {
        val controller = repository ?: return noSession()
        val confId = controller.state.confId ?: return MeetingsClientFailures.failure("Conference id is missing!")
        // The cast is unchecked because of erasure, so it does not verify what the action returns.
        @Suppress("UNCHECKED_CAST")
        return (MeetingsFetchAction(controller).execute() as HttpResult<Unit>).toClientResult()
    }

    /**
     * Same guard as ringAll, then the lambda's result is converted.
     */
    override suspend fun cancelRingAll(): RTCPMeetingsClientResult<Unit> {
        val controller = repository ?: return noSession()
        val confId = controller.state.confId ?: return MeetingsClientFailures.failure("Conference id is missing!")
        // The lambda gets only the controller.
        return GetMeetingsLambda(controller)().toClientResult()
    }

    /**
     * The member is rung first, and the sync runs only after that succeeds.
     */
    override suspend fun ringUser(userId: String): RTCPMeetingsClientResult<Unit> {
        val controller = repository ?: return noSession()
        val confId = controller.state.confId ?: return MeetingsClientFailures.failure("Conference id is missing!")
        // The cast is unchecked because of erasure; map then turns the nullable Unit into Unit.
        @Suppress("UNCHECKED_CAST")
        val result = (RingUserCoroutine(controller, userId, confId)(controller.scope) as HttpResult<Unit?>).toClientResult().map { }
        // The member's row shows them rung.
        if (result.isSuccess()) SessionSyncLambda(controller, userId).invoke()
        // The ring result is returned even after the sync has run; the sync's own outcome does not
        // change it.
        return result
    }

    /**
     * The member flag is cleared only when cancelling succeeded.
     */
    override suspend fun cancelRingUser(userId: String): RTCPMeetingsClientResult<Unit> {
        val controller = repository ?: return noSession()
        // The id is passed to the cancel lambda.
        val confId = controller.state.confId ?: return MeetingsClientFailures.failure("Conference id is missing!")
        // Converted with toClientResult before it is checked.
        val result = CancelRingUserLambda(controller, userId, confId)().toClientResult()
        // Runs only on success, so a failed cancel leaves the flag as it was.
        if (result.isSuccess()) WmsSessionIdTask(controller, userId).clearMemberFlag()
        // The cancel result is returned unchanged.
        return result
    }

    /**
     * Unlike the notifier flows, null values are not filtered, so collectors may get null.
     */
    override fun getAllAudioDisabledStatus(): RTCPMeetingsClientResult<Flow<Boolean?>> = withSession { controller ->
        RTCPMeetingsClientResult.success(controller.state.muteAll)
    }

    /**
     * The getter filters nulls, so this dismissal emits nothing to its collectors.
     */
    override fun dismissEnableAudioRestrictedNotifierState(): RTCPMeetingsClientResult<Unit> = withSession { controller ->
        controller.state.enableAudioRestrictedNotifier.value = null
        // Always succeeds once a session exists.
        RTCPMeetingsClientResult.success()
    }

    /**
     * Same helper as unRestrictEnableAudio, with true.
     */
    override suspend fun restrictEnableAudio(): RTCPMeetingsClientResult<Unit> {
        val controller = repository ?: return noSession()
        if (controller.state.confId == null) return MeetingsClientFailures.failure("Conference id is missing!")
        // The helper's result is returned unchanged.
        return EnableAudioRestriction(controller, true)()
    }

    /**
     * Same helper with false.
     */
    override suspend fun unRestrictEnableAudio(): RTCPMeetingsClientResult<Unit> {
        val controller = repository ?: return noSession()
        if (controller.state.confId == null) return MeetingsClientFailures.failure("Conference id is missing!")
        // The helper's result is returned unchanged.
        return EnableAudioRestriction(controller, false)()
    }

    /**
     * Emits only the first element of each pinnedUser pair, with repeats dropped. For example,
     * pairs whose first elements run false, false, true give collectors false, then true.
     */
    override fun getEnableAudioRestrictedAllStatus(): RTCPMeetingsClientResult<Flow<Boolean>> = withSession { controller ->
        RTCPMeetingsClientResult.success(controller.state.pinnedUser.map { it.first }.distinctUntilChanged())
    }

    /**
     * Nulls are dropped, so dismissEnableAudioRestrictedNotifierState emits nothing to collectors.
     */
    override fun getShowEnableAudioRestrictedNotifierState(): RTCPMeetingsClientResult<Flow<EnableAudioRestrictedNotifierData>> = withSession { controller ->
        RTCPMeetingsClientResult.success(controller.state.enableAudioRestrictedNotifier.filterNotNull())
    }

    /**
     * The list of restricted member ids comes from the controller.
     */
    override fun getEnableAudioRestrictedMemberIds(): RTCPMeetingsClientResult<Flow<List<String>>> = withSession { controller ->
        runCatching { controller.enableAudioRestrictedMemberIds() }.toRTCPMeetingsClientResult()
    }

    /**
     * The type argument sets the Result to the declared flow type.
     */
    override fun getAllScreenShareRequest(): RTCPMeetingsClientResult<Flow<List<RTCPMeetingRequest>?>> = withSession { controller ->
        runCatching<Flow<List<RTCPMeetingRequest>?>> { controller.shareRequests() }.toRTCPMeetingsClientResult()
    }

    /**
     * Same call as rejectScreenShareRequest, with true.
     */
    override suspend fun approveScreenShareRequest(userId: String): RTCPMeetingsClientResult<Unit> {
        val controller = repository ?: return noSession()
        // The controller's result is returned unchanged.
        return controller.answerScreenShareRequest(userId, true)
    }

    /**
     * The request count flow comes from the controller.
     */
    override fun getAllScreenShareRequestCount(): RTCPMeetingsClientResult<Flow<Int>> = withSession { controller ->
        runCatching { controller.shareRequestCount() }.toRTCPMeetingsClientResult()
    }

    /**
     * Same call as approveScreenShareRequest, with false.
     */
    override suspend fun rejectScreenShareRequest(userId: String): RTCPMeetingsClientResult<Unit> {
        val controller = repository ?: return noSession()
        // The controller's result is returned unchanged.
        return controller.answerScreenShareRequest(userId, false)
    }

    /**
     * The type argument sets the Result to the declared flow type.
     */
    override fun getAllSpeakRequest(): RTCPMeetingsClientResult<Flow<List<RTCPMeetingRequest>?>> = withSession { controller ->
        runCatching<Flow<List<RTCPMeetingRequest>?>> { controller.speakRequests() }.toRTCPMeetingsClientResult()
    }

    /**
     * The id is passed to the approval request.
     */
    override suspend fun approveSpeakRequest(userId: String): RTCPMeetingsClientResult<Unit> {
        val controller = repository ?: return noSession()
        val confId = controller.state.confId ?: return MeetingsClientFailures.failure("Conference id is missing!")
        // Called with three arguments, it resolves to the top-level approveSpeakRequest, not this
        // one-argument method. The cast of its result is unchecked because of erasure.
        @Suppress("UNCHECKED_CAST")
        return (approveSpeakRequest(controller, confId, userId)(controller.scope) as HttpResult<Unit>).toClientResult()
    }

    /**
     * The speak-request count flow comes from the controller.
     */
    override fun getAllSpeakRequestCount(): RTCPMeetingsClientResult<Flow<Int>> = withSession { controller ->
        runCatching { controller.speakRequestCount() }.toRTCPMeetingsClientResult()
    }

    /**
     * The id is passed to the reject coroutine.
     */
    override suspend fun rejectSpeakRequest(userId: String): RTCPMeetingsClientResult<Unit> {
        val controller = repository ?: return noSession()
        val confId = controller.state.confId ?: return MeetingsClientFailures.failure("Conference id is missing!")
        // The cast of the coroutine's result is unchecked because of erasure.
        @Suppress("UNCHECKED_CAST")
        return (RejectSpeakRequestCoroutine(controller, confId, userId)(controller.scope) as HttpResult<Unit>).toClientResult()
    }

    /**
     * This return leaves getAllJoinRequest itself, which the inline withSession allows, so a
     * missing id answers with the failure directly.
     */
    override fun getAllJoinRequest(): RTCPMeetingsClientResult<Flow<List<RTCPMeetingRequest>?>> = withSession { controller ->
        val confId = controller.state.confId ?: return MeetingsClientFailures.failure("Conference id is missing!")
        // The same queries object serves both the query and the row mapper.
        val queries = controller.database.waitingRequestQueries
        // The waiting users, newest first, each with the name the meeting knows them by.
        runCatching<Flow<List<RTCPMeetingRequest>?>> {
            // One mapper is built per call and reused for every row the query yields.
            val mapper = WaitingRequestRowMapper(MeetingRequestFactory2, queries)
            // Each time the table changes, the query runs again on the IO dispatcher and every row
            // is mapped into a fresh list; no rows give an empty list.
            WaitingRequestMembersQuery(queries, confId) { mapper(it) as RTCPMeetingRequest }.asFlow().mapToList(Dispatchers.IO)
        }.toRTCPMeetingsClientResult()
    }

    /**
     * A missing id fails before the approver is built.
     */
    override suspend fun approveJoinRequest(userId: String): RTCPMeetingsClientResult<Unit> {
        val controller = repository ?: return noSession()
        val confId = controller.state.confId ?: return MeetingsClientFailures.failure("Conference id is missing!")
        // The approver's result is converted with toClientResult.
        return JoinRequestApprover(controller, confId, userId).approve().toClientResult()
    }

    /**
     * The id is passed to the controller's extension.
     */
    override suspend fun approveAllJoinRequest(): RTCPMeetingsClientResult<Unit> {
        val controller = repository ?: return noSession()
        val confId = controller.state.confId ?: return MeetingsClientFailures.failure("Conference id is missing!")
        // The controller's result is returned unchanged.
        return controller.approveAllJoinRequests(confId)
    }

    /**
     * This return leaves the whole method through the inline withSession.
     */
    override fun getAllJoinRequestCount(): RTCPMeetingsClientResult<Flow<Int>> = withSession { controller ->
        val confId = controller.state.confId ?: return MeetingsClientFailures.failure("Conference id is missing!")
        // mapToOne expects exactly one row each time the query runs. The first column of that row
        // is read as Long and narrowed to Int, which is what the flow emits.
        runCatching {
            // The !! makes a null first column throw while the flow is collected, not here.
            WaitingRequestMembersCountQuery(controller.database.waitingRequestQueries, confId) { it.getLong(0)!!.toInt() }
                .asFlow().mapToOne(Dispatchers.IO)
        }.toRTCPMeetingsClientResult()
    }

    /**
     * The id is passed to the reject action.
     */
    override suspend fun rejectJoinRequest(userId: String): RTCPMeetingsClientResult<Unit> {
        val controller = repository ?: return noSession()
        val confId = controller.state.confId ?: return MeetingsClientFailures.failure("Conference id is missing!")
        // The cast of the action's result is unchecked because of erasure.
        @Suppress("UNCHECKED_CAST")
        return (RejectJoinRequestAction(controller, confId, userId)() as HttpResult<Unit>).toClientResult()
    }

    /**
     * Only checks that an id exists; the helper gets just the controller.
     */
    override suspend fun rejectAllJoinRequest(): RTCPMeetingsClientResult<Unit> {
        val controller = repository ?: return noSession()
        if (controller.state.confId == null) return MeetingsClientFailures.failure("Conference id is missing!")
        // The helper's result is returned unchanged.
        return RepositoryContinuation2(controller)()
    }

    /**
     * No conference-id check is made here; the controller's result is returned.
     */
    override suspend fun requestScreenShare(): RTCPMeetingsClientResult<Unit> {
        val controller = repository ?: return noSession()
        return controller.requestScreenShare()
    }

    /**
     * The id is passed to the controller's extension.
     */
    override suspend fun requestToSpeak(): RTCPMeetingsClientResult<Unit> {
        val controller = repository ?: return noSession()
        val confId = controller.state.confId ?: return MeetingsClientFailures.failure("Conference id is missing!")
        // Converted with toClientResult.
        return controller.requestToSpeak(confId).toClientResult()
    }

    /**
     * The id is passed to the cancel lambda.
     */
    override suspend fun cancelRequestToSpeak(): RTCPMeetingsClientResult<Unit> {
        val controller = repository ?: return noSession()
        val confId = controller.state.confId ?: return MeetingsClientFailures.failure("Conference id is missing!")
        // The payload is dropped by map, leaving Unit.
        return CancelSpeakRequestLambda(controller, confId).run().toClientResult().map { }
    }

    /**
     * The whole list goes to one coroutine call.
     */
    override suspend fun bringToSpotlight(userIds: List<String>): RTCPMeetingsClientResult<Unit> {
        val controller = repository ?: return noSession()
        if (controller.state.confId == null) return MeetingsClientFailures.failure("Conference id is missing!")
        // The payload is dropped by map, leaving Unit.
        return BringToSpotlightCoroutine(controller, userIds)().toClientResult().map { }
    }

    /**
     * Same guard, for a single member.
     */
    override suspend fun removeFromSpotlight(userId: String): RTCPMeetingsClientResult<Unit> {
        val controller = repository ?: return noSession()
        if (controller.state.confId == null) return MeetingsClientFailures.failure("Conference id is missing!")
        // The payload is dropped by map, leaving Unit.
        return RemoveFromSpotlightAction(controller, userId).run().toClientResult().map { }
    }

    /**
     * Maps each state to whether it is CONNECTED and drops repeats, so a run of states that are
     * all not CONNECTED reaches collectors as one false.
     */
    override fun isMeetingConnectionEstablished(): RTCPMeetingsClientResult<Flow<Boolean>> = withSession { controller ->
        RTCPMeetingsClientResult.success(controller.state.currentState.map { it == RTCPMeetingsState.CONNECTED }.distinctUntilChanged())
    }

    /**
     * The reachability report flow of the state, which may hold null.
     */
    override fun getMediaServerReachabilityReport(): RTCPMeetingsClientResult<Flow<MediaServerReachabilityReport?>> = withSession { controller ->
        RTCPMeetingsClientResult.success(controller.state.reachability)
    }

    /**
     * Anything the navigation coroutine throws becomes a failure result.
     */
    override suspend fun subscribeVideos(userIds: List<String>): RTCPMeetingsClientResult<Unit> {
        val controller = repository ?: return noSession()
        // The grid streams carry the given members' videos from now on.
        return runCatching { GridPageNavigationCoroutine(controller, userIds)() }.toRTCPMeetingsClientResult()
    }

    /**
     * The restriction flag flow of the state, unchanged.
     */
    override fun otherSpeakersVisibilityRestrictedInSpotlight(): RTCPMeetingsClientResult<Flow<Boolean>> = withSession { controller ->
        RTCPMeetingsClientResult.success(controller.state.otherSpeakersRestricted)
    }

    /**
     * The setting is passed to the coroutine as given.
     */
    override suspend fun configureOtherSpeakersVisibilityInSpotlight(
        showOtherSpeakers: Boolean,
    ): RTCPMeetingsClientResult<Unit> {
        val controller = repository ?: return noSession()
        if (controller.state.confId == null) return MeetingsClientFailures.failure("Conference id is missing!")
        // Converted with toClientResult.
        return ConfigureSpotlightCoroutine(controller, showOtherSpeakers)().toClientResult()
    }

    /**
     * The value of the success is whatever updateRemovedMemberNotifier returns.
     */
    override fun dismissRemovedMemberNotifierState(): RTCPMeetingsClientResult<Unit> = withSession { controller ->
        RTCPMeetingsClientResult.success(controller.state.updateRemovedMemberNotifier(null))
    }

    /**
     * The flow is handed out unfiltered, so the null written by the dismiss below reaches
     * collectors.
     */
    override fun getShowSecondaryAdminAssignedRemovedNotifierState(): RTCPMeetingsClientResult<Flow<SecondaryAdminAssignedRemovedNotifierData?>?> = withSession { controller ->
        RTCPMeetingsClientResult.success(controller.state.secondaryAdminNotifier)
    }

    /**
     * Collectors of the getter above see this null.
     */
    override fun dismissSecondaryAdminAssignedRemovedNotifierState(): RTCPMeetingsClientResult<Unit> = withSession { controller ->
        controller.state.secondaryAdminNotifier.value = null
        // Always succeeds once a session exists.
        RTCPMeetingsClientResult.success()
    }

    /**
     * Unfiltered, like the secondary admin notifier, so a dismissal reaches collectors as null.
     */
    override fun getShowAssignedAsPrimaryAdminNotifierState(): RTCPMeetingsClientResult<Flow<PrimaryAdminAssignedNotifierData?>?> = withSession { controller ->
        RTCPMeetingsClientResult.success(controller.state.primaryAdminNotifier)
    }

    /**
     * Collectors of getShowAssignedAsPrimaryAdminNotifierState see this null.
     */
    override fun dismissAssignedAsPrimaryAdminNotifierState(): RTCPMeetingsClientResult<Unit> = withSession { controller ->
        controller.state.primaryAdminNotifier.value = null
        // Always succeeds once a session exists.
        RTCPMeetingsClientResult.success()
    }

    /**
     * The conference-id guard runs before the top-level helper.
     */
    override suspend fun disableSpotlight(): RTCPMeetingsClientResult<Unit> {
        val controller = repository ?: return noSession()
        if (controller.state.confId == null) return MeetingsClientFailures.failure("Conference id is missing!")
        // Written with its package so it names the top-level function in com.zoho, not this
        // method; the function it returns is run with the controller's scope.
        return com.zoho.disableSpotlight(controller)(controller.scope).toClientResult()
    }

}
