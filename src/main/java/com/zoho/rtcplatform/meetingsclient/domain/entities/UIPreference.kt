package com.zoho.rtcplatform.meetingsclient.domain.entities

/**
 * UI Preferences to toggle elements in the meeting UI
 * 
 * @property showBtnDisplayNameInPreview Show/hide Display Name button in Preview Screen
 * @property editDisplayNameInPreview Enable/disable Display Name edit option in Preview Screen
 * @property showYetToJoinGuest Show/hide yet-to-join guests
 * @property showRingBtn Show/hide ring button
 * @property showInviteUserOption Show/hide invite user option
 * @property showBtnScreenShare Show/hide screen share button
 * @property showEndBtn Show/hide end button
 * @property showBtnMuteVideo Show/hide mute video button
 * @property showBtnMuteAudio Show/hide mute audio button
 * @property showBtnPreviewClose Show/hide preview close button
 * @property showBtnChat Show/hide chat button
 * @property showBtnStartStreaming Show/hide start streaming button
 * @property allowAssignAndLeave Allow the assign and leave option
 * @property showBtnSettings Show/hide settings button
 * @property showBtnGridView Show/hide grid view button
 * @property showActiveSpeakerGridView Show/hide active speaker grid view
 * @property showTitleInConference Show/hide meeting title in conference UI
 * @property showOptionPinVideo Show/hide pin video option
 * @property showBtnMinimize Show/hide minimize button
 * @property showBtnStageView Show/hide stage view button
 * @property showOptionSpotlight Show/hide spotlight option
 * @property showBtnStartRecording Show/hide start recording button
 * @property showAudioOutputDropdown Show/hide audio output dropdown
 * @property showOptionUpdateRole Show/hide update role option
 * @property showUserOptionMute Show/hide user option mute
 * @property showSmileyBtn Show/hide smiley button
 * @property showMinimizedViewByDefault Show/hide minimized view by default
 * @property showTownHallOption Show/hide TownHall option
 * @property showBtnParticipants Show/hide participants button
 * @property showOptionMakeCoHost Show/hide make co-host option
 * @property showOptionMakeHost Show/hide make host option
 * @property showRemoveUserOption Show/hide remove user option
 * @property showContainerUserOption Show/hide container user option
 * @property showBackBtn Show/hide back button
 */
data class UIPreference(
    val showBtnPreviewClose: Boolean = false,
    val showBtnScreenShare: Boolean = false,
    val showBtnMuteAudio: Boolean = false,
    val showOptionMakeHost: Boolean = false,
    val showTitleInConference: Boolean = false,
    val showOptionPinVideo: Boolean = false,
    val showBtnMinimize: Boolean = false,
    val showBtnStageView: Boolean = false,
    val showBtnDisplayNameInPreview: Boolean = false,
    val showEndBtn: Boolean = false,
    val showBtnMuteVideo: Boolean = false,
    val showBtnChat: Boolean = false,
    val showBtnStartStreaming: Boolean = false,
    val allowAssignAndLeave: Boolean = false,
    val showBtnSettings: Boolean = false,
    val showBtnGridView: Boolean = false,
    val showOptionMakeCoHost: Boolean = false,
    val editDisplayNameInPreview: Boolean = false,
    val showBackBtn: Boolean = false,
    val showOptionSpotlight: Boolean = false,
    val showBtnStartRecording: Boolean = false,
    val showAudioOutputDropdown: Boolean = false,
    val showUserOptionMute: Boolean = false,
    val showBtnParticipants: Boolean = false,
    val showActiveSpeakerGridView: Boolean = false,
    val showOptionUpdateRole: Boolean = false,
    val showSmileyBtn: Boolean = false,
    val showMinimizedViewByDefault: Boolean = false,
    val showTownHallOption: Boolean = false,
    val showInviteUserOption: Boolean = false,
    val showRemoveUserOption: Boolean = false,
    val showYetToJoinGuest: Boolean = false,
    val showContainerUserOption: Boolean = false,
    val showRingBtn: Boolean = false
)
