/*
 * Holds one meeting user's identity, access-control values and server-supplied settings, and
 * derives permission flags from them. The conference ACL is kept in a shared flow that replays one
 * value, and the user ACL name and value are kept in state flows. Collectors therefore see changes
 * pushed through the internal update methods. Every permission getter reads the current value when
 * it is called and caches nothing. Server time is kept as an offset from the local clock, and
 * global settings and UI preferences stay null until their setters get a non-null response.
 */
package com.zoho.rtcplatform.meetingsclient.domain.entities

import com.zoho.GlobalSettingsResponse
import com.zoho.UIPreferenceResponse
import io.ktor.util.date.getTimeMillis
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * cACL, uACLName and uACLValue only seed the flows below and never change afterwards. Data-class
 * equals, hashCode and copy use these constructor values, so two instances can compare equal after
 * their flows have diverged.
 */
data class RTCPMeetingsConfigurations(
    val userId: String?,
    val username: String?,
    private val cACL: Int?,
    private val uACLName: String?,
    private val uACLValue: Int?,
    var userSkipWaitingRoom: Boolean = false,
    val recordingEnabled: Boolean = false
) {
    /**
     * Stays null until setGlobalSettings gets a non-null response; a later null response clears it
     * again.
     */
    var globalSettings: GlobalSettings? = null
        private set

    var uiPreference: UIPreference? = null
        private set

    /**
     * Server clock minus local clock at the moment of the last sync; null means no sync has
     * happened yet.
     */
    private var serverTimeDiff: Long? = null

    val localTimeInMillis: Long
        get() = getTimeMillis()

    /**
     * With an offset of 500, a local time of 1_002_000 gives 1_002_500. Without any sync it falls
     * back to plain local time.
     */
    val serverTimeInMillis: Long
        get() = serverTimeDiff?.plus(getTimeMillis()) ?: getTimeMillis()

    /**
     * With replay = 1 and DROP_OLDEST, tryEmit never suspends or fails, and the replay cache holds
     * only the latest conference ACL.
     */
    private val _conferenceACL: MutableSharedFlow<Int?> =
        MutableSharedFlow(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val conferenceACL: SharedFlow<Int?> = _conferenceACL.asSharedFlow()

    /**
     * StateFlow conflates equal values, so setting the same name again does not notify collectors.
     */
    private val _userACLName: MutableStateFlow<String?> =
        MutableStateFlow(uACLName)
    val userACLName: StateFlow<String?> = _userACLName.asStateFlow()

    private val _userACLValue: MutableStateFlow<Int?> =
        MutableStateFlow(uACLValue)
    val userACLValue: StateFlow<Int?> = _userACLValue.asStateFlow()

    /**
     * Must stay below the _conferenceACL declaration. Initializers run in source order, and
     * emitting earlier would reach an uninitialized property. This seed also makes sure the replay
     * cache read by the conference getters is never empty.
     */
    init {
        _conferenceACL.tryEmit(cACL)
    }

    /**
     * Each user-ACL getter passes the current, possibly null, userACLValue to UserACL on every
     * read. A permission check therefore reflects the latest updateUserACLValue call.
     */
    val isViewEmotionsActionAllowed: Boolean
        get() {
            return  UserACL.isViewEmotionsActionAllowed(userACLValue.value)
        }

    val isSendEmotionsActionAllowed: Boolean
        get() = UserACL.isSendEmotionsActionAllowed(userACLValue.value)

    val isSilentMember: Boolean
        get() = UserACL.isSilentMember(userACLValue.value)

    val isJoinActionApproved: Boolean
        get() = UserACL.isJoinActionApproved(userACLValue.value)


    val isStartActionAllowed: Boolean
        get() = UserACL.isStartActionAllowed(userACLValue.value)

    val isRingActionAllowed: Boolean
        get() = UserACL.isRingActionAllowed(userACLValue.value)

    val isRingAllActionAllowed: Boolean
        get() = UserACL.isRingAllActionAllowed(userACLValue.value)

    val isEndActionAllowed: Boolean
        get() = UserACL.isEndActionAllowed(userACLValue.value)

    val isRecordingActionAllowed: Boolean
        get() = UserACL.isRecordingActionAllowed(userACLValue.value)

    val isSwitchMemberModeActionAllowed: Boolean
        get() = UserACL.isSwitchMemberModeActionAllowed(userACLValue.value)

    val isScreenShareActionAllowed: Boolean
        get() = UserACL.isScreenShareActionAllowed(userACLValue.value)

    val isApproveRejectScreenShareRequestActionAllowed: Boolean
        get() = UserACL.isApproveRejectScreenShareRequestActionAllowed(userACLValue.value)

    val isSpotlightActionAllowed: Boolean
        get() = UserACL.isSpotlightActionAllowed(userACLValue.value)

    val isGlobalPinActionAllowed: Boolean
        get() = UserACL.isGlobalPinActionAllowed(userACLValue.value)
    val isMuteUnMuteAllActionAllowed: Boolean
        get() = UserACL.isMuteUnMuteAllActionAllowed(userACLValue.value)
    val isApproveRejectSpeakerActionAllowed: Boolean
        get() = UserACL.isApproveRejectSpeakerActionAllowed(userACLValue.value)

    val isSkipWaitingRoomActionAllowed: Boolean get() = UserACL.isSkipWaitingRoomActionAllowed(userACLValue.value)
    val isApproveRejectJoinRequestActionAllowed: Boolean get() = UserACL.isApproveRejectJoinRequestActionAllowed(userACLValue.value)

    val isEndScreenShareActionAllowed: Boolean get() = UserACL.isEndScreenShareActionAllowed(userACLValue.value)

    val isExcludeConferenceACL: Boolean get() = UserACL.isExcludeConferenceACL(userACLValue.value)
    val isOverrideRestrictScreenShare: Boolean get() = UserACL.isOverrideRestrictScreenShare(userACLValue.value)

    /**
     * Each conference getter reads replayCache.first(), which is the most recently emitted
     * conference ACL and may be null. first() would throw on an empty cache, and only the init
     * emission prevents that.
     */
    val conferenceAssignSecondaryAdminRestricted: Boolean get() = ConferenceACL.isRestrictAssignCoHost(conferenceACL.replayCache.first())
    val conferenceDisableAudioAllRestricted: Boolean get() = ConferenceACL.isMuteAllParticipants(conferenceACL.replayCache.first())
    val conferenceEnableAudioRestricted: Boolean get() = ConferenceACL.isRestrictUnMuteAudio(conferenceACL.replayCache.first())
    /**
     * A user whose ACL excludes the conference ACL is exempt from the video restriction. Example:
     * a restricted video flag with isExcludeConferenceACL true yields false.
     */
    val conferenceEnableVideoRestricted: Boolean get() = ConferenceACL.isRestrictUnMuteVideo(conferenceACL.replayCache.first()) && !isExcludeConferenceACL
    /**
     * Both the exclusion and the override lift this restriction. Example: a restricted
     * screen-share flag with override true and exclusion false yields false.
     */
    val conferenceScreenShareRestricted: Boolean get() = ConferenceACL.isRestrictScreenShare(conferenceACL.replayCache.first()) && !isExcludeConferenceACL && !isOverrideRestrictScreenShare
    /**
     * Unlike the restriction above, the block ignores isOverrideRestrictScreenShare, so only the
     * conference-ACL exclusion lifts it.
     */
    val conferenceScreenShareBlocked: Boolean get() = ConferenceACL.isDisallowScreenShare(conferenceACL.replayCache.first()) && !isExcludeConferenceACL

    val conferenceVideoRestricted: Boolean get() = ConferenceACL.isRestrictVideo(conferenceACL.replayCache.first())

    val conferenceWaitingRoomEnabled: Boolean get() = ConferenceACL.isEnableWaitingRoom(conferenceACL.replayCache.first())
    val singleVideoConference: Boolean get() = ConferenceACL.isSingleVideoConference(conferenceACL.replayCache.first())


    /**
     * The offset is taken against the local clock when this method runs. A null serverTime keeps
     * the previous offset rather than clearing it.
     */
    internal fun setServerDiffTime(serverTime: Long?) {
        if (serverTime != null)
            serverTimeDiff = serverTime - getTimeMillis()
    }

    /**
     * This replaces the replayed value. New and existing collectors of conferenceACL get it, and
     * the conference getters read it at once.
     */
    internal fun updateConferenceACL(conferenceACL: Int) {
        _conferenceACL.tryEmit(conferenceACL)
    }

    internal fun updateUserACLName(userACLName: String) {
        _userACLName.value = userACLName
    }

    /**
     * This drives every is…Allowed getter, because they all read userACLValue.value at call time.
     */
    internal fun updateUserACLValue(userACLValue: Int) {
        _userACLValue.value = userACLValue
    }

    /**
     * A null response resets globalSettings to null. The arguments are positional, so their order
     * must match the GlobalSettings parameters exactly; swapping two arguments of the same type
     * would still compile.
     */
    internal fun setGlobalSettings(globalSettingsResponse: GlobalSettingsResponse?) {
        globalSettings = globalSettingsResponse?.let {
            GlobalSettings(globalSettingsResponse.isStereoDownStreamEnabled,globalSettingsResponse.isComputerAudioEnabled,globalSettingsResponse.isLayoutSwitchEnabled,globalSettingsResponse.isSpotlightAudioRestrictionEnabled,globalSettingsResponse.isNotebookLhsEnabled,globalSettingsResponse.isHighResolutionEnabled,globalSettingsResponse.isThreadsInConferenceEnabled,globalSettingsResponse.isPersonalConfigEnabled,globalSettingsResponse.isParallelConnectionEnabled,globalSettingsResponse.isCohostEnabled,globalSettingsResponse.isDownStreamConnectionDisabled,globalSettingsResponse.isNomenclatureEnabled,globalSettingsResponse.isUnifiedMixingEnabled,globalSettingsResponse.isBubbleUiEnabled,globalSettingsResponse.isDefaultGridViewEnabled,globalSettingsResponse.isCsrcProfilePicEnabled,globalSettingsResponse.isTrackCloseEnabled,globalSettingsResponse.isNotebookIntegrationEnabled,globalSettingsResponse.isCloseTrackWithoutConnectionEnabled,globalSettingsResponse.isKickoutEnabled,globalSettingsResponse.isUnifiedSdpEnabled,globalSettingsResponse.isBookmarkEnabled,globalSettingsResponse.isPersonalConferenceChatIndependencyAllowed,globalSettingsResponse.isDeviceListenerEnabled,globalSettingsResponse.isInstantConferenceInviteAllowed,globalSettingsResponse.isHostRejoinAllowed,globalSettingsResponse.isVideoEffectsEnabled,globalSettingsResponse.isStereoUpStreamEnabled,globalSettingsResponse.isChatSwitchEnabled,globalSettingsResponse.isSmartAudioConferenceEnabled,globalSettingsResponse.isCohostStartEnabled,globalSettingsResponse.isAutoStreamingEnabled,globalSettingsResponse.isAssignAsHostAllowed,globalSettingsResponse.isEventsLogEnabled,globalSettingsResponse.isAnimeSmileyEnabled,globalSettingsResponse.isRecordingAllowed,globalSettingsResponse.isRecordingEnabled,globalSettingsResponse.isMuteUserEnabled,globalSettingsResponse.isStreamingEnabled,globalSettingsResponse.isEventNomenclatureEnabled,
                globalSettingsResponse.isScreenShareLayoutEnabled,globalSettingsResponse.isConfigurationsEnabled,globalSettingsResponse.isSwitchToVideoAllowed,globalSettingsResponse.isAssociatedResourceEnabled,globalSettingsResponse.isSpecialReactionsEnabled,globalSettingsResponse.isWhiteBoardAllowed,globalSettingsResponse.isGuestConferenceEnabled,globalSettingsResponse.isNewAudioGridViewEnabled,globalSettingsResponse.isSmartConferenceEnabled,globalSettingsResponse.isSecondaryAdminAudioRestrictionEnabled,globalSettingsResponse.isGridSubscriberEnabled,globalSettingsResponse.isGridViewEnabled,globalSettingsResponse.isPinUserVideoEnabled,globalSettingsResponse.isSpotlightEnabled,globalSettingsResponse.isLowBandwidthModeEnabled,globalSettingsResponse.isSetAsHostEnabled,globalSettingsResponse.isPresentationRequestsEnabled,globalSettingsResponse.isMuteAllEnabled,globalSettingsResponse.isVideoEffectsSettingsEnabled,globalSettingsResponse.isAddDeviceEnabled,globalSettingsResponse.isGroupCallFocusModeAllowed,globalSettingsResponse.isGifsEnabled,globalSettingsResponse.isStatsEnabled,globalSettingsResponse.isActiveSpeakerInGridViewEnabled)
        }
    }

    /**
     * This follows the same pattern as setGlobalSettings. Null clears uiPreference, and the
     * positional arguments must stay in UIPreference's parameter order.
     */
    internal fun setUIPreferences(uiPreferenceResponse: UIPreferenceResponse?) {
        uiPreference =  uiPreferenceResponse?.let {
            UIPreference(uiPreferenceResponse.showBtnPreviewClose,uiPreferenceResponse.showBtnScreenshare,uiPreferenceResponse.showBtnMuteAudio,uiPreferenceResponse.showOptionMakeHost,uiPreferenceResponse.showTitleInConference,uiPreferenceResponse.showOptionPinvideo,uiPreferenceResponse.showBtnMinimize,uiPreferenceResponse.showBtnStageView,uiPreferenceResponse.showDnameInPreview,uiPreferenceResponse.showEndBtn,uiPreferenceResponse.showBtnMuteVideo,uiPreferenceResponse.showBtnChat,uiPreferenceResponse.showBtnStartStreaming,uiPreferenceResponse.allowAssignAndLeave,uiPreferenceResponse.showBtnSettings,uiPreferenceResponse.showBtnGridView,uiPreferenceResponse.showOptionMakeCohost,uiPreferenceResponse.editDnameInPreview,uiPreferenceResponse.showBackBtn,uiPreferenceResponse.showOptionSpotlight,uiPreferenceResponse.showBtnStartRecording,uiPreferenceResponse.showAudioOutputDropdown,uiPreferenceResponse.showUserOptionMute,uiPreferenceResponse.showBtnParticipants,uiPreferenceResponse.showActiveSpeakerGridView,uiPreferenceResponse.showOptionUpdateRole)
        }
    }

}
