package com.zoho.rtcplatform.meetingsclient

import com.zoho.CoreLoggerBridge
import com.zoho.rtcp_core.logger.RTCPCoreLoggerImpl
import com.zoho.rtcplatform.logging.RTCPMeetingsClientLogger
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
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

abstract class RTCPMeetingsClient {

    /**
     * Null means no resolver has been set through setOnGetDisplayNameListener. The function takes
     * a batch of user ids and returns a map keyed by id, so an id absent from the map has no
     * resolved name.
     */
    internal var getUserDisplayNames: (
        suspend (List<String>) -> Map<String, String>
    )? = null

    /**
     * Set the listener used to resolve display names of the given user ids.
     */
    public abstract fun setOnGetDisplayNameListener(getUserDisplayNames: suspend (List<String>) -> Map<String, String>)

    /**
     * Initialize the meeting.
     * @param clientOtp client otp.
     * @param callKey callKey of the meeting.
     * @param rtcpUserId RTCP user id.
     * @param authorization authorization.
     * @param rtcpMeetingsRemoteConfigs meeting configs.
     * @param rtcpWMSConfiguration wms configuration.
     */
    public abstract suspend fun initMeetingSession(
        clientOtp: String,
        callKey: String,
        rtcpUserId: String,
        authorization: String,
        rtcpMeetingsRemoteConfigs: RTCPMeetingsRemoteConfigs,
        rtcpWMSConfiguration: RTCPWMSConfiguration? = null
    ): RTCPMeetingsClientResult<String>

    /**
     * Close the initialized meeting.
     */
    public abstract suspend fun closeMeetingSession(): RTCPMeetingsClientResult<Unit>

    /**
     * Configure the audio input for the meeting.
     * @param shouldInitAudioManager whether the audio manager should be initialized.
     * @param forceInitAudioManager force the audio manager initialization.
     */
    public abstract suspend fun createAudioInput(
        shouldInitAudioManager: Boolean,
        forceInitAudioManager: Boolean
    ): RTCPMeetingsClientResult<Unit>

    /**
     * Configure the video input for the meeting.
     * @param videoCaptureSpec specification for the video capture.
     */
    public abstract suspend fun createVideoInput(videoCaptureSpec: VideoCaptureSpec): RTCPMeetingsClientResult<RTCPMeetingVideo>

    /**
     * Get the meetings configurations.
     */
    public abstract fun getRTCPMeetingsConfigurations(): RTCPMeetingsClientResult<RTCPMeetingsConfigurations>

    /**
     * Replace the old audio settings with new one.
     * @param forceInitAudioManager force the audio manager initialization.
     */
    public abstract suspend fun replaceAudioInput(
        forceInitAudioManager: Boolean
    ): RTCPMeetingsClientResult<Unit>

    /**
     * Replace the old video settings with new one.
     * @param videoCaptureSpec video capture specification.
     */
    public abstract suspend fun replaceVideoInput(
        videoCaptureSpec: VideoCaptureSpec,
    ): RTCPMeetingsClientResult<Unit>

    /**
     * Configure your preference incoming video status.
     * @param enable enable or disable incoming video.
     */
    public abstract fun updateIncomingVideoStatus(enable: Boolean): RTCPMeetingsClientResult<Unit>

    /**
     * Configure your preference output audio status.
     * @param enable enable or disable output audio.
     */
    public abstract fun updateOutputAudioStatus(enable: Boolean): RTCPMeetingsClientResult<Unit>

    /**
     * Connection state of the given media.
     *
     * @param mediaConnectionType [MediaConnectionType.Audio] or [MediaConnectionType.Video]
     */
    public abstract fun getMediaConnectionState(mediaConnectionType: MediaConnectionType): RTCPMeetingsClientResult<Flow<MediaConnectionState>>

    /**
     * Get the RTCPMeetingState.
     */
    public abstract suspend fun getMeetingState(): RTCPMeetingsClientResult<RTCPMeetingState>

    /**
     * Update the globally pinned users.
     * @param userIds userIds of the users to pin.
     */
    public abstract suspend fun updateGlobalPinnedUsers(userIds: List<String>): RTCPMeetingsClientResult<Unit>

    /**
     * Single-user counterpart of updateGlobalPinnedUsers, which takes the whole list of userIds.
     */
    public abstract suspend fun addToGlobalPin(userId: String): RTCPMeetingsClientResult<Unit>

    public abstract suspend fun removeFromGlobalPin(userId: String): RTCPMeetingsClientResult<Unit>

    /**
     * The members who are actively speaking.
     */
    public abstract fun getActiveSpeakingMembers(): RTCPMeetingsClientResult<Flow<List<RTCPMeetingsMember>>>

    /**
     * Get the current user details
     */
    public abstract suspend fun getCurrentMember(): RTCPMeetingsClientResult<RTCPMeetingsMember>

    /**
     * Flow form of getCurrentMember. That suspend call returns one value, while this keeps
     * emitting as the member changes.
     */
    public abstract fun getCurrentMemberObservable(): RTCPMeetingsClientResult<Flow<RTCPMeetingsMember>>

    /**
     *  Returns this client's member role.
     */
    public abstract fun getCurrentMemberRoleObservable(): RTCPMeetingsClientResult<Flow<MemberRole>>

    /**
     * Members shown in the grid.
     */
    public abstract fun getGridMembers(): RTCPMeetingsClientResult<Flow<List<RTCPMeetingsMember>>>

    /**
     * Get the list of members to whom the Primary Admin can be assigned.
     */
    public abstract fun getAssignPrimaryAdminMembersList(): RTCPMeetingsClientResult<Flow<List<RTCPMeetingsMember>>>

    /**
     * True if the network is available.
     */
    public abstract fun getIsNetworkAvailableState(): RTCPMeetingsClientResult<Flow<Boolean>>

    /**
     * Scope in which the meeting is ended.
     */
    public abstract fun getIsMeetingEndedState(): RTCPMeetingsClientResult<Flow<EndScope>>

    /**
     * True if the meeting is being recorded.
     */
    public abstract fun getIsRecordingState(): RTCPMeetingsClientResult<Flow<Boolean>>

    /**
     * True if ringing all people.
     */
    public abstract fun getIsRingingAllState(): RTCPMeetingsClientResult<Flow<Boolean>>

    /**
     * MeetingTitle of the meeting if started with MeetingTitle.
     */
    public abstract fun getMeetingTitle(): RTCPMeetingsClientResult<Flow<String>>

    /**
     * Start meeting with a title and owner name
     */
    public abstract suspend fun startMeeting(
        meetingTitle: String,
        userDisplayName: String? = null,
        isGlobalPin: Boolean = false
    ): RTCPMeetingsClientResult<Unit>

    /**
     * Same as startMeeting without a meeting title. isGlobalPin defaults to false in both.
     */
    public abstract suspend fun joinMeeting(
        userDisplayName: String? = null,
        isGlobalPin: Boolean = false
    ): RTCPMeetingsClientResult<Unit>

    /**
     * The userDisplayName is optional here as in joinMeeting. Progress of the request is exposed
     * as requested/accepted/rejected by getWaitingRoomRequestStatus.
     */
    public abstract suspend fun requestToJoinMeeting(userDisplayName: String? = null): RTCPMeetingsClientResult<Unit>


    /**
     * This data is applicable when Limit is expiring in the call duration.
     */
    public abstract fun getShowLimitExpiryBannerNotifierState(): RTCPMeetingsClientResult<Flow<ExpiryDurationRemainsData>>

    /**
     * This state represents status of waiting room. May be requested/accepted/rejected
     */
    public abstract fun getWaitingRoomRequestStatus(): RTCPMeetingsClientResult<Flow<WaitingRoomStatus>>

    /**
     * This state tells about the screen share of a user
     */
    public abstract fun getScreenShare(): RTCPMeetingsClientResult<Flow<RTCPMeetingsMember>>

    /**
     * This ObservableField contains all the Stage Members.
     */
    public abstract fun getStageMembers(): RTCPMeetingsClientResult<Flow<List<RTCPMeetingsMember>>>

    /**
     * This ObservableField notifies when a new user joins the meeting.
     */
    public abstract fun getJoinedMemberNotifierState(): RTCPMeetingsClientResult<Flow<MemberNotifierData>>

    /**
     * This ObservableField notifies when a user left the meeting.
     */
    public abstract fun getLeftMemberNotifierState(): RTCPMeetingsClientResult<Flow<MemberNotifierData>>

    /**
     * This state notifies when a member removed from the meeting.
     */
    public abstract fun getRemovedMemberNotifierState(): RTCPMeetingsClientResult<Flow<RemovedMemberNotifierData>>

    /**
     * Get the whether video status is enabled or not.
     */
    public abstract fun getVideoStatus(): RTCPMeetingsClientResult<Flow<Boolean>>

    /**
     * Notifies when a screen share request is denied.
     */
    public abstract fun getShowScreenShareRequestDeniedNotifierState(): RTCPMeetingsClientResult<Flow<ScreenShareRequestDeniedNotifierData>>

    /**
     * Notifies when a screen share request is approved.
     */
    public abstract fun getShowScreenShareRequestApprovedNotifierState(): RTCPMeetingsClientResult<Flow<ScreenShareRequestApprovedNotifierData>>

    /**
     * Get the whether audio status is enabled or not.
     */
    public abstract fun getAudioStatus(): RTCPMeetingsClientResult<Flow<Boolean>>

    /**
     * Get the details/reason by which (muteAll/unMuteAll) audio is considered.
     */
    public abstract fun getShowAudioEnabledDisabledNotifierState(): RTCPMeetingsClientResult<Flow<AudioEnabledDisabledNotifierData>>

    /**
     * Get the whether spotLight is enabled or not.
     */
    public abstract fun getSpotLightEnabledState(): RTCPMeetingsClientResult<Flow<Boolean>>

    /**
     * Get the whether all meeting participants audios are disabled or not.
     */
    public abstract fun isAllMeetingParticipantsAudioDisabled(): RTCPMeetingsClientResult<Flow<Boolean>>

    /**
     * Get the whether all meeting participants audios are enabled or not.
     */
    public abstract fun isAllMeetingParticipantsAudioEnabled(): RTCPMeetingsClientResult<Flow<Boolean>>

    /**
     * Emits a plain Int, unlike getMeetingsMemberCount, whose count may be null.
     */
    public abstract fun getSpotlightMemberCount(): RTCPMeetingsClientResult<Flow<Int>>

    /**
     * Enable or disable the audio of the current member.
     */
    public abstract suspend fun updateAudioStatus(enable: Boolean): RTCPMeetingsClientResult<Unit>

    /**
     * Get meetings members grouped by their role.
     */
    public abstract fun getMeetingMembers(
        searchQuery: String = "",
        excludingStageMembers: Boolean = false,
    ): RTCPMeetingsClientResult<Flow<Map<MemberRole, MutableList<RTCPMeetingsMember>>>>

    /**
     * The secondary Admin is the Admin who supports the host to take care of the meeting.
     * @param userId userId of the user to whom the secondary Admin should be assigned to
     */
    public abstract suspend fun assignSecondaryAdmin(userId: String): RTCPMeetingsClientResult<Unit>

    /**
     * The secondary Admin is the Admin who supports the host to take care of the meeting.
     * @param userId userId of the user from whom the secondary Admin should be removed
     */
    public abstract suspend fun removeSecondaryAdmin(userId: String): RTCPMeetingsClientResult<Unit>

    /**
     * Assign the primary Admin.
     * @param userId userId of the user to whom the primary Admin should be assigned to
     */
    public abstract suspend fun assignPrimaryAdmin(userId: String): RTCPMeetingsClientResult<Unit>

    /**
     * End the meeting.
     * @param assignPrimaryAdminId userId of the user to whom the primary Admin should be assigned to
     */
    public abstract suspend fun endMeeting(assignPrimaryAdminId: String? = null): RTCPMeetingsClientResult<Unit>

    /**
     * Get the recording notifier state.
     */
    public abstract fun getRecordingNotifierState(): RTCPMeetingsClientResult<Flow<RecordingNotifierData>>

    /**
     * Get the video restriction state.
     */
    public abstract fun getShowEnableVideoRestrictedNotifierState(): RTCPMeetingsClientResult<Flow<Boolean>>

    /**
     * Dismisses only the notifier shown by getShowEnableVideoRestrictedNotifierState. The
     * restriction itself is reported separately by getEnableVideoRestrictedStatus.
     */
    public abstract fun dismissEnableVideoRestrictedNotifierState(): RTCPMeetingsClientResult<Unit>

    /**
     * Reports the restriction itself, separate from whether its notifier is showing.
     */
    public abstract fun getEnableVideoRestrictedStatus(): RTCPMeetingsClientResult<Flow<Boolean>>

    /**
     * Get if there are members to whom the Primary Admin can be assigned.
     */
    public abstract fun isAssignPrimaryAdminMembersAvailable(): RTCPMeetingsClientResult<Flow<Boolean>>

    /**
     * Get whether enabling audio is restricted.
     */
    public abstract fun getEnableAudioRestrictedStatus(): RTCPMeetingsClientResult<Flow<Boolean>>

    /**
     * excludingMemberRoleNone defaults to true, so members whose role is none are left out unless
     * false is passed. The emitted count is nullable, so null can appear as well as zero.
     */
    public abstract fun getMeetingsMemberCount(
        excludingMemberRoleNone: Boolean = true,
    ): RTCPMeetingsClientResult<Flow<Int?>>

    /**
     * Start time of the meeting.
     */
    public abstract fun getMeetingStartTime(): RTCPMeetingsClientResult<Flow<Long?>>

    /**
     * Name of the primary Admin.
     */
    public abstract fun getPrimaryAdminNameObservable(): RTCPMeetingsClientResult<Flow<String?>>

    /**
     * Get meeting layout (grid/spotlight).
     */
    public abstract fun getMeetingLayout(): RTCPMeetingsClientResult<Flow<MeetingLayout?>>

    /**
     * Set video status of current member in the meeting.
     * @param enable enable or disable the video.
     */
    public abstract suspend fun updateVideoStatus(enable: Boolean): RTCPMeetingsClientResult<Unit>

    public abstract suspend fun switchLayout(): RTCPMeetingsClientResult<Unit>

    /**
     * Get the information whether the screen sharing is in progress or not. (Either running by current user or others)
     */
    public abstract val isScreenSharingInProgress: RTCPMeetingsClientResult<Flow<Boolean>>

    /**
     * Per-user flow. Callers need one subscription per userId they track.
     */
    public abstract fun isMemberRequestedToScreenShare(userId: String): RTCPMeetingsClientResult<Flow<Boolean>>

    /**
     * Per-user flow, like isMemberRequestedToScreenShare.
     */
    public abstract fun isMemberRequestedToSpeak(userId: String): RTCPMeetingsClientResult<Flow<Boolean>>

    public abstract suspend fun startScreenShare(videoCaptureSpec: VideoCaptureSpec): RTCPMeetingsClientResult<Unit>

    public abstract suspend fun stopScreenShare(): RTCPMeetingsClientResult<Unit>

    public abstract suspend fun resizeScreenShareContent(videoCaptureSpec: VideoCaptureSpec): RTCPMeetingsClientResult<Unit>

    public abstract fun dismissScreenShareRequestApprovedNotifierState(): RTCPMeetingsClientResult<Unit>

    public abstract fun dismissScreenShareRequestDeniedNotifierState(): RTCPMeetingsClientResult<Unit>

    public abstract fun dismissAudioEnabledDisabledNotifierState(): RTCPMeetingsClientResult<Unit>

    public abstract fun dismissRecordingNotifierState(): RTCPMeetingsClientResult<Unit>

    public abstract fun dismissExpiryBannerNotifierState(): RTCPMeetingsClientResult<Unit>

    /**
     * The camera face is nullable, so a successful result can still carry no known face.
     */
    public abstract suspend fun flipCamera(): RTCPMeetingsClientResult<CameraFace?>

    /**
     * restrictEnableAudio defaults to null, which is distinct from false. The caller may leave it
     * unstated rather than decide either way.
     */
    public abstract suspend fun disableAudioAll(restrictEnableAudio: Boolean? = null): RTCPMeetingsClientResult<Unit>

    public abstract suspend fun askEnableAudioAll(): RTCPMeetingsClientResult<Unit>

    /**
     * Unlike disableAudioAll, restrictEnableAudio has no default here. Every caller must pass
     * true, false or null explicitly.
     */
    public abstract suspend fun disableUserAudio(
        userId: String,
        restrictEnableAudio: Boolean?,
    ): RTCPMeetingsClientResult<Unit>

    public abstract suspend fun askEnableUserAudio(userId: String): RTCPMeetingsClientResult<Unit>

    public abstract suspend fun ringAll(): RTCPMeetingsClientResult<Unit>

    public abstract suspend fun cancelRingAll(): RTCPMeetingsClientResult<Unit>

    public abstract suspend fun ringUser(userId: String): RTCPMeetingsClientResult<Unit>

    public abstract suspend fun cancelRingUser(userId: String): RTCPMeetingsClientResult<Unit>

    public abstract fun getAllAudioDisabledStatus(): RTCPMeetingsClientResult<Flow<Boolean?>>

    // Enable audio restricted
    public abstract fun dismissEnableAudioRestrictedNotifierState(): RTCPMeetingsClientResult<Unit>

    /**
     * The meeting-wide status is read back through getEnableAudioRestrictedAllStatus. Affected
     * member ids come from getEnableAudioRestrictedMemberIds.
     */
    public abstract suspend fun restrictEnableAudio(): RTCPMeetingsClientResult<Unit>

    public abstract suspend fun unRestrictEnableAudio(): RTCPMeetingsClientResult<Unit>

    public abstract fun getEnableAudioRestrictedAllStatus(): RTCPMeetingsClientResult<Flow<Boolean>>

    public abstract fun getShowEnableAudioRestrictedNotifierState(): RTCPMeetingsClientResult<Flow<EnableAudioRestrictedNotifierData>>

    public abstract fun getEnableAudioRestrictedMemberIds(): RTCPMeetingsClientResult<Flow<List<String>>>

    /**
     * The list is nullable, so null and an empty list can both arrive.
     * getAllScreenShareRequestCount gives the number as a plain Int.
     */
    public abstract fun getAllScreenShareRequest(): RTCPMeetingsClientResult<Flow<List<RTCPMeetingRequest>?>>

    public abstract suspend fun approveScreenShareRequest(userId: String): RTCPMeetingsClientResult<Unit>

    public abstract fun getAllScreenShareRequestCount(): RTCPMeetingsClientResult<Flow<Int>>

    public abstract suspend fun rejectScreenShareRequest(userId: String): RTCPMeetingsClientResult<Unit>

    /**
     * Nullable list as with screen share requests. Use getAllSpeakRequestCount when only the
     * number is needed.
     */
    public abstract fun getAllSpeakRequest(): RTCPMeetingsClientResult<Flow<List<RTCPMeetingRequest>?>>

    public abstract suspend fun approveSpeakRequest(userId: String): RTCPMeetingsClientResult<Unit>

    public abstract fun getAllSpeakRequestCount(): RTCPMeetingsClientResult<Flow<Int>>

    public abstract suspend fun rejectSpeakRequest(userId: String): RTCPMeetingsClientResult<Unit>

    /**
     * Nullable list as with the other request flows. approveAllJoinRequest and
     * rejectAllJoinRequest act on every pending entry, not on this snapshot.
     */
    public abstract fun getAllJoinRequest(): RTCPMeetingsClientResult<Flow<List<RTCPMeetingRequest>?>>

    public abstract suspend fun approveJoinRequest(userId: String): RTCPMeetingsClientResult<Unit>

    public abstract suspend fun approveAllJoinRequest(): RTCPMeetingsClientResult<Unit>

    public abstract fun getAllJoinRequestCount(): RTCPMeetingsClientResult<Flow<Int>>

    public abstract suspend fun rejectJoinRequest(userId: String): RTCPMeetingsClientResult<Unit>

    public abstract suspend fun rejectAllJoinRequest(): RTCPMeetingsClientResult<Unit>

    public abstract suspend fun requestScreenShare(): RTCPMeetingsClientResult<Unit>

    public abstract suspend fun requestToSpeak(): RTCPMeetingsClientResult<Unit>

    public abstract suspend fun cancelRequestToSpeak(): RTCPMeetingsClientResult<Unit>

    public abstract suspend fun bringToSpotlight(userIds: List<String>): RTCPMeetingsClientResult<Unit>

    public abstract suspend fun removeFromSpotlight(userId: String): RTCPMeetingsClientResult<Unit>

    public abstract fun isMeetingConnectionEstablished(): RTCPMeetingsClientResult<Flow<Boolean>>

    public abstract fun getMediaServerReachabilityReport(): RTCPMeetingsClientResult<Flow<MediaServerReachabilityReport?>>

    public abstract suspend fun subscribeVideos(userIds: List<String>): RTCPMeetingsClientResult<Unit>

    public abstract fun otherSpeakersVisibilityRestrictedInSpotlight(): RTCPMeetingsClientResult<Flow<Boolean>>

    public abstract suspend fun configureOtherSpeakersVisibilityInSpotlight(
        showOtherSpeakers: Boolean,
    ): RTCPMeetingsClientResult<Unit>

    public abstract fun dismissRemovedMemberNotifierState(): RTCPMeetingsClientResult<Unit>

    /**
     * Both the Flow and each emitted value are nullable. Callers must check the Flow for null
     * before collecting and check each item after.
     */
    public abstract fun getShowSecondaryAdminAssignedRemovedNotifierState(): RTCPMeetingsClientResult<Flow<SecondaryAdminAssignedRemovedNotifierData?>?>

    public abstract fun dismissSecondaryAdminAssignedRemovedNotifierState(): RTCPMeetingsClientResult<Unit>

    /**
     * Same double nullability as the secondary-admin notifier: a null Flow and null emissions both
     * have to be handled.
     */
    public abstract fun getShowAssignedAsPrimaryAdminNotifierState(): RTCPMeetingsClientResult<Flow<PrimaryAdminAssignedNotifierData?>?>

    public abstract fun dismissAssignedAsPrimaryAdminNotifierState(): RTCPMeetingsClientResult<Unit>

    public abstract suspend fun disableSpotlight(): RTCPMeetingsClientResult<Unit>

    companion object {

        // @Volatile lets a thread reading outside the lock see an instance written inside the lock
        // by another thread.
        @Volatile
        internal var instance: RTCPMeetingsClient? = null

        // Tri-state and process-wide. It keeps its value across dispose(), so a value set during
        // development carries into every later client.
        @Deprecated("Used for development purpose.")
        internal var isDefaultGridEnabled: Boolean? = null

        // Null until setRTCPMeetingsClientLogger has run. Readers must allow for no logger being
        // set. The Java callers read it under the accessor name of the client's own module.
        @get:JvmName("getLogger\$meetingsclient_release")
        internal var logger: RTCPMeetingsClientLogger? = null

        /*Use this method to enable/disable the default status for grid member which overrides the server configuration. */
        @Deprecated(
            message = "Used for development purpose. Use RTCP Admin page to enable/disable grid as default.",
            replaceWith = ReplaceWith(
                "IS_DEFAULT_GRID_VIEW_ENABLED = true",
                "https://rtcp.example/admin.do#devops/serviceconf"
            )
        )
        fun setDefaultGridStatus(enabled: Boolean?) {
            // Passing null clears the override and leaves the field as it was before any call.
            isDefaultGridEnabled = enabled
        }

        // One Mutex guards both creation in instance() and clearing in dispose(), so the two never
        // interleave. kotlinx Mutex is not reentrant, so calling instance() or dispose() while
        // already holding it would suspend forever.
        internal val mutex = Mutex()
        // The @Volatile field is read first without the lock, so later calls never block. Only
        // while it is null does the caller block its thread on runBlocking and wait for the mutex.
        // Avoid making that first call from a thread that must not block.
        fun instance(): RTCPMeetingsClient = instance ?: runBlocking {
            mutex.withLock {
                // Checked again under the lock, so two callers racing past the outer null check
                // still create only one RTCPMeetingsClientImpl. The second caller gets the one the
                // first stored.
                instance ?: RTCPMeetingsClientImpl().also { instance = it }
            }
        }

        // Only drops the stored reference. The next instance() call builds a fresh
        // RTCPMeetingsClientImpl, while anyone still holding the old client keeps using it.
        // Nothing here closes its meeting session, and the companion's logger and grid override
        // stay as they were.
        internal fun dispose() {
            runBlocking {
                mutex.withLock {
                    instance = null
                }
            }
        }

        /*
        * Set the RTCPMeetingsClientLogger object to log RTCPMeetingsClient specific Exception and RTCPCore specific Exception
        * */
        fun setRTCPMeetingsClientLogger(rtcpMeetingsClientLogger: RTCPMeetingsClientLogger) =
            run {
                // Stored in the companion, so it applies process-wide and outlives dispose(). A
                // later call replaces it.
                logger = rtcpMeetingsClientLogger
                rtcpMeetingsClientLogger.let {
                    // The core logger is always given a new CoreLoggerBridge, whatever logger
                    // object was passed in. Each call resets the core logger this way.
                    RTCPCoreLoggerImpl.setLogger(CoreLoggerBridge())
                }
            }
    }

}
