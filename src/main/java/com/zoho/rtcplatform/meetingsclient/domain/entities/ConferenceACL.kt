package com.zoho.rtcplatform.meetingsclient.domain.entities

/**
 * Conference access-control list capabilities reported in an ACL bitmask.
 *
 * Each entry's ordinal is its bit position in the bitmask; the companion helpers test
 * whether the corresponding bit is set.
 *
 * @property ENABLE_WAITING_ROOM Enables the conference waiting room workflow.
 * @property MUTE_ALL_PARTICIPANTS Mute all participants.
 * @property RESTRICT_UN_MUTE_AUDIO Restricts participant microphone unmute.
 * @property RESTRICT_UN_MUTE_VIDEO Restricts participant camera unmute.
 * @property RESTRICT_SCREEN_SHARE Restricts participant screen sharing.
 * @property RESTRICT_ASSIGN_CO_HOST Restricts assigning co-host status to participants.
 * @property DISALLOW_SCREEN_SHARE Numeric index 6; keep ordinals unchanged because parsing uses bit position.
 * @property RESTRICT_VIDEO Numeric index 7; keep ordinals unchanged because parsing uses bit position.
 * @property SINGLE_VIDEO_CONFERENCE Enables the single-video-conference capability.
 */
enum class ConferenceACL {
    /**
     * Each ordinal is a bit index. ENABLE_WAITING_ROOM is bit 0 (mask 1) and
     * SINGLE_VIDEO_CONFERENCE is bit 8 (mask 256). Reordering or inserting entries shifts every
     * later bit.
     */
    ENABLE_WAITING_ROOM,
    MUTE_ALL_PARTICIPANTS,
    RESTRICT_UN_MUTE_AUDIO,
    RESTRICT_UN_MUTE_VIDEO,
    RESTRICT_SCREEN_SHARE,
    RESTRICT_ASSIGN_CO_HOST,
    DISALLOW_SCREEN_SHARE,
    RESTRICT_VIDEO,
    SINGLE_VIDEO_CONFERENCE;

    /**
     * Helpers that return whether a capability's bit is set in the conference ACL bitmask.
     */
    companion object {
        /**
         * A null ACL gives null, and null == 1 is false, so every helper returns false for null.
         * Example: acl 129 (0b10000001) sets bits 0 and 7, so isEnableWaitingRoom and
         * isRestrictVideo are true.
         */
        fun isEnableWaitingRoom(acl: Int?): Boolean = acl?.shr(ENABLE_WAITING_ROOM.ordinal)?.and(1) == 1

        fun isMuteAllParticipants(acl: Int?): Boolean =
            acl?.shr(MUTE_ALL_PARTICIPANTS.ordinal)?.and(1) == 1

        fun isRestrictUnMuteAudio(acl: Int?): Boolean = acl?.shr(RESTRICT_UN_MUTE_AUDIO.ordinal)?.and(1) == 1

        fun isRestrictUnMuteVideo(acl: Int?): Boolean = acl?.shr(RESTRICT_UN_MUTE_VIDEO.ordinal)?.and(1) == 1

        fun isRestrictScreenShare(acl: Int?): Boolean = acl?.shr(RESTRICT_SCREEN_SHARE.ordinal)?.and(1) == 1

        fun isRestrictAssignCoHost(acl: Int?): Boolean = acl?.shr(RESTRICT_ASSIGN_CO_HOST.ordinal)?.and(1) == 1

        fun isDisallowScreenShare(acl: Int?): Boolean = acl?.shr(DISALLOW_SCREEN_SHARE.ordinal)?.and(1) == 1

        fun isRestrictVideo(acl: Int?): Boolean = acl?.shr(RESTRICT_VIDEO.ordinal)?.and(1) == 1

        fun isSingleVideoConference(acl: Int?): Boolean =
            acl?.shr(SINGLE_VIDEO_CONFERENCE.ordinal)?.and(1) == 1

    }
}
