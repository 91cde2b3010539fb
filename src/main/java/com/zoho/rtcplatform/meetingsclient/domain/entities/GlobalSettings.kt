package com.zoho.rtcplatform.meetingsclient.domain.entities

/**
 * Every flag defaults to false, so a default instance has every feature turned off and callers opt
 * in per flag. All fields are read-only, so a changed setting means a new instance, usually
 * through copy(). The private isDefaultGridEnabled still takes part in equals, hashCode, toString
 * and copy, so two instances that differ only in it are not equal. Outside the class it can only
 * be read through isDefaultGridViewEnabled.
 */
data class GlobalSettings(
    /**
     * Indicates whether stereo down streaming is enabled or not
     */
    val isStereoDownStreamEnabled: Boolean = false,
    /**
     * Indicates whether audio stream is enabled from devices connected through cable
     */
    val isComputerAudioEnabled: Boolean = false,
    /**
     * Indicates whether layout switch is enabled or not
     */
    val isLayoutSwitchEnabled: Boolean = false,
    /**
     * Indicates whether audio restriction for all non audio rendering users is enabled or not
     */
    val isSpotlightAudioRestrictionEnabled: Boolean = false,
    /**
     * Indicates whether Notebook LHS is enabled or not
     */
    val isNotebookLHSEnabled: Boolean = false,
    /**
     * Indicates whether high resolution is enabled or not
     */
    val isHighResolutionEnabled: Boolean = false,
    /**
     * Indicates whether Threads in Conference is enabled or not
     */
    val isThreadsInConferenceEnabled: Boolean = false,
    /**
     * Indicates whether personal config is enabled or not
     */
    val isPersonalConfigEnabled: Boolean = false,
    /**
     * Indicates whether parallel connection is enabled or not
     */
    val isParallelConnectionEnabled: Boolean = false,
    /**
     * Indicates whether co-host is enabled or not
     */
    val isCoHostEnabled: Boolean = false,
    /**
     * Indicates whether Downstream connection is enabled or not
     */
    val isDownstreamConnectionEnabled: Boolean = false,
    /**
     * Indicates whether nomenclature names to be replaced with appropriate naming
     * of the product
     */
    val isNomenclatureEnabled: Boolean = false,
    /**
     * Indicates whether unified mixing is enabled or not
     */
    val isUnifiedMixingEnabled: Boolean = false,
    /**
     * Indicates whether the bubble UI is enabled or not
     */
    val isBubbleUIEnabled: Boolean = false,
    /**
     * App's local config to show default grid view or speaker view initially.
     * If true - only if "is_grid_subscriber" is also true, we will show the default
     * grid view
     *           - if "is_grid_subscriber" is false, we will show the speaker
     *           view even though default view is set to grid view.
     * If false - speaker view / spotlight view
     * */
    private val isDefaultGridEnabled: Boolean = false,
    /**
     * Indicates whether users in grid view can see the profile pic of users, if their
     * camera is switched off
     */
    val isCSRCProfilePicEnabled: Boolean = false,
    /**
     * Indicates whether local video tracks can be closed and opened in instances such
     * as self turn off video, muting participant's video from other participant view
     * or from the participant list, from the menu with mute video
     */
    val isTrackCloseEnabled: Boolean = false,
    /**
     * Indicates whether notebook integration is enabled or not
     */
    val isNotebookIntegrationEnabled: Boolean = false,
    /**
     * Indicates whether local video track can be closed without waiting for SDP success callback
     */
    val isCloseTrackWithoutConnectionEnabled: Boolean = false,
    /**
     * Indicates whether kick out functionality is enabled or not
     */
    val isKickoutEnabled: Boolean = false,
    /**
     * Indicates whether Unified SDP is enabled or not
     */
    val isUnifiedSDPEnabled: Boolean = false,
    /**
     * Indicates whether bookmarks feature is enabled or not
     */
    val isBookmarkEnabled: Boolean = false,
    /**
     * Indicates whether Personal conference chat independency is allowed or not
     */
    val isPersonalConferenceChatIndependencyAllowed: Boolean = false,
    /**
     * Indicates whether device listener is enabled or not
     */
    val isDeviceListenerEnabled: Boolean = false,
    /**
     * Indicates whether allow instant conference invite is allowed or not
     */
    val isInstantConferenceInviteAllowed: Boolean = false,
    /**
     * Indicates whether host rejoin is enabled or not
     */
    val isHostRejoinEnabled: Boolean = false,
    /**
     * Indicates whether video effects are enabled or not
     */
    val isVideoEffectsEnabled: Boolean = false,
    /**
     * Indicates whether stereo upstreaming is enabled or not
     */
    val isStereoUpstreamEnabled: Boolean = false,
    /**
     * Indicates whether chat switch feature is enabled or not
     */
    val isChatSwitchEnabled: Boolean = false,
    /**
     * Indicates whether Smart audio conference feature is enabled or not
     */
    val isSmartAudioConferenceEnabled: Boolean = false,
    /**
     * Indicates whether Co-host start support is enabled or not
     */
    val isCoHostStartEnabled: Boolean = false,
    /**
     * Indicates whether sending audio stream is enabled
     */
    val isAudioStreamingEnabled: Boolean = false,
    /**
     * Indicates whether assign as host functionality is allowed
     */
    val isAssignAsHostAllowed: Boolean = false,
    /**
     * Indicates whether event logs feature is enabled or not
     */
    val isEventLogEnabled: Boolean = false,
    /**
     * Indicates whether animated smileys are enabled or not
     */
    val isAnimeSmileyEnabled: Boolean = false,
    /**
     * Indicates whether recording is allowed or not
     */
    val isRecordingAllowed: Boolean = false,
    /**
     * Indicates whether recording is enabled or not
     */
    val isRecordingEnabled: Boolean = false,
    /**
     * Indicates whether muting a user is enabled or not
     */
    val isMuteUserEnabled: Boolean = false,
    /**
     * Indicates whether streaming is enabled or not
     */
    val isStreamingEnabled: Boolean = false,
    /**
     * Indicates whether event nomenclature is enabled or not
     */
    val isEventNomenclatureEnabled: Boolean = false,
    /**
     * Indicates whether screen share layout is enabled or not
     */
    val isScreenShareLayoutEnabled: Boolean = false,
    /**
     * Indicates whether configurations is enabled or not
     */
    val isConfigurationsEnabled: Boolean = false,
    /**
     * Indicates whether switch to video is allowed or not
     */
    val isSwitchToVideoAllowed: Boolean = false,
    /**
     * Indicates whether associate resource is enabled or not
     */
    val isAssociateResourceEnabled: Boolean = false,
    /**
     * Indicates whether special reactions is enabled or not
     */
    val isSpecialReactionsEnabled: Boolean = false,
    /**
     * Indicates whether white board is allowed or not
     */
    val isWhiteBoardAllowed: Boolean = false,
    /**
     * Indicates whether guest conference is enabled or not
     */
    val isGuestConferenceEnabled: Boolean = false,
    /**
     * Indicates whether new audio grid view is enabled or not
     */
    val isNewAudioGridViewEnabled: Boolean = false,
    /**
     * Indicates whether Smart conference features are enabled or not
     */
    val isSmartConferenceEnabled: Boolean = false,
    /**
     * Indicates whether audio restriction for secondary admin is enabled or not
     */
    val isSecondaryAdminAudioRestrictionEnabled: Boolean = false,
    /**
     * Indicates whether the CSRCs are allowed for grid view (app's config)
     */
    val isGridSubscriberEnabled: Boolean = false,
    /**
     * Indicates whether grid view is allowed
     */
    val isGridViewEnabled: Boolean = false,
    /**
     * Indicates whether pin user video is allowed
     */
    val isPinUserVideoEnabled: Boolean = false,
    /**
     * Indicates whether spotlight is allowed
     */
    val isSpotlightEnabled: Boolean = false,
    /**
     * Indicates whether low bandwidth mode is enabled
     */
    val isLowBandwidthModeEnabled: Boolean = false,
    /**
     * Indicates whether set as host functionality is allowed
     */
    val isSetAsHostEnabled: Boolean = false,
    /**
     * Indicates whether presentation requests is allowed
     */
    val isPresentationRequestsEnabled: Boolean = false,
    /**
     * Indicates whether mute all functionality is allowed
     */
    val isMuteAllEnabled: Boolean = false,
    /**
     * Indicates whether video effects settings are enabled
     */
    val isVideoEffectsSettingsEnabled: Boolean = false,
    /**
     * Indicates whether add device related restrictions is enabled or not
     */
    val isAddDeviceEnabled: Boolean = false,
    /**
     * Indicates whether group call's focus mode can be set.
     */
    val isGroupCallFocusModeAllowed: Boolean = false,
    /**
     * Indicates whether options related to GIF are enabled not
     */
    val isGifsEnabled: Boolean = false,
    /**
     * Indicates whether display stats are enabled or not
     */
    val isStatsEnabled: Boolean = false,
    /**
     * Indicates whether active speaker in gridview functionality is enabled or not
     */
    val isActiveSpeakerInGridViewEnabled: Boolean = false,
) {
    // This is the only public way to read isDefaultGridEnabled, so the default grid can never be
    // reported without the grid subscriber flag. For example, isDefaultGridEnabled = true with
    // isGridSubscriberEnabled = false gives false here, and the speaker view is used. It is
    // computed on each read from two constructor values, so it cannot drift from them. It is
    // declared in the class body, not the constructor, so it is not part of equals, hashCode,
    // toString or copy.
    val isDefaultGridViewEnabled: Boolean
        get() = isDefaultGridEnabled && isGridSubscriberEnabled
}
