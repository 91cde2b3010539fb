/*
 * Reads user permissions packed into one Int bit mask. Each enum constant's ordinal is its bit
 * position, and every companion helper shifts the mask right by that ordinal and tests the lowest
 * bit, so callers pass the raw mask and get one Boolean per flag. A null mask makes every helper
 * return false, because the safe calls yield null and null never equals 1.
 */
package com.zoho.rtcplatform.meetingsclient.domain.entities

/**
 * The declaration order is the bit layout: inserting, removing or reordering constants moves every
 * later bit, so new flags belong at the end.
 */
internal enum class UserACL{
    START,
    END,
    RECORDING,
    APPROVE_REJECT_SPEAKER,
    MUTE_UN_MUTE_ALL,
    RING,
    RING_ALL,
    KICK_OUT,
    SCREEN_SHARE,
    END_PARTICIPANT_SCREEN_SHARE,
    VIEW_CHAT,
    SEND_CHAT_MSG,
    VIEW_EMOTIONS,
    SEND_EMOTIONS,
    SILENT_PARTICIPANT,
    LIVESTREAM_STUDIO,
    SKIP_WAITING_ROOM,
    APPROVE_REJECT_JOIN_REQUEST,
    JOIN_APPROVED,
    SWITCH_MEMBER_MODE,
    SPOTLIGHT,
    EXCLUDE_CONFERENCE_ACL,
    OVERRIDE_RESTRICT_SHARE,
    APPROVE_REJECT_SHARE_REQUEST,
    /**
     * GLOBAL_PIN has ordinal 24, so all flags sit inside the 32 bits an Int holds.
     */
    GLOBAL_PIN;

    companion object{
        /**
         * With mask 6 (binary 110), END at ordinal 1 gives 6 shr 1 = 3, and 3 and 1 = 1, so the
         * result is true; a mask of 4 gives 2 and 1 = 0, so it is false.
         */
        fun isEndActionAllowed(aclValue : Int?): Boolean{
            return ((aclValue?.shr(END.ordinal))?.and(0x01)) == 1
        }
        fun isRecordingActionAllowed(aclValue : Int?): Boolean{
            return ((aclValue?.shr(RECORDING.ordinal))?.and(0x01)) == 1
        }
        fun isApproveRejectSpeakerActionAllowed(aclValue : Int?): Boolean{
            return ((aclValue?.shr(APPROVE_REJECT_SPEAKER.ordinal))?.and(0x01)) == 1
        }
        fun isMuteUnMuteAllActionAllowed(aclValue : Int?): Boolean{
            return ((aclValue?.shr(MUTE_UN_MUTE_ALL.ordinal))?.and(0x01)) == 1
        }
        fun isRingActionAllowed(aclValue : Int?): Boolean{
            return ((aclValue?.shr(RING.ordinal))?.and(0x01)) == 1
        }
        fun isRingAllActionAllowed(aclValue : Int?): Boolean{
            return ((aclValue?.shr(RING_ALL.ordinal))?.and(0x01)) == 1
        }
        fun isScreenShareActionAllowed(aclValue : Int?): Boolean{
            return ((aclValue?.shr(SCREEN_SHARE.ordinal))?.and(0x01)) == 1
        }
        fun isEndScreenShareActionAllowed(aclValue : Int?): Boolean{
            return ((aclValue?.shr(END_PARTICIPANT_SCREEN_SHARE.ordinal))?.and(0x01)) == 1
        }
        fun isViewEmotionsActionAllowed(aclValue : Int?): Boolean{
            return ((aclValue?.shr(VIEW_EMOTIONS.ordinal))?.and(0x01)) == 1
        }
        fun isSendEmotionsActionAllowed(aclValue : Int?): Boolean{
            return ((aclValue?.shr(SEND_EMOTIONS.ordinal))?.and(0x01)) == 1
        }
        /**
         * Tests bit 14: mask 0x4000 (16384) returns true and 0x3FFF returns false, since bits 0 to
         * 13 never affect it.
         */
        fun isSilentMember(aclValue : Int?): Boolean{
            return ((aclValue?.shr(SILENT_PARTICIPANT.ordinal))?.and(0x01)) == 1
        }
        fun isSwitchMemberModeActionAllowed(aclValue : Int?): Boolean{
            return ((aclValue?.shr(SWITCH_MEMBER_MODE.ordinal))?.and(0x01)) == 1
        }
        fun isOverrideRestrictScreenShare(aclValue : Int?): Boolean{
            return ((aclValue?.shr(OVERRIDE_RESTRICT_SHARE.ordinal))?.and(0x01)) == 1
        }
        fun isGlobalPinActionAllowed(aclValue : Int?): Boolean{
            return ((aclValue?.shr(GLOBAL_PIN.ordinal))?.and(0x01)) == 1
        }

        /**
         * START is ordinal 0, so the shift is by zero and any odd mask returns true.
         */
        fun isStartActionAllowed(aclValue : Int?): Boolean{
            return ((aclValue?.shr(START.ordinal))?.and(0x01)) == 1
        }
        fun isSkipWaitingRoomActionAllowed(aclValue : Int?): Boolean{
            return ((aclValue?.shr(SKIP_WAITING_ROOM.ordinal))?.and(0x01)) == 1
        }

        fun isApproveRejectJoinRequestActionAllowed(aclValue : Int?): Boolean{
            return ((aclValue?.shr(APPROVE_REJECT_JOIN_REQUEST.ordinal))?.and(0x01)) == 1
        }
        fun isJoinActionApproved(aclValue : Int?): Boolean{
            return ((aclValue?.shr(JOIN_APPROVED.ordinal))?.and(0x01)) == 1
        }

        fun isSpotlightActionAllowed(aclValue : Int?): Boolean{
            return ((aclValue?.shr(SPOTLIGHT.ordinal))?.and(0x01)) == 1
        }
        fun isExcludeConferenceACL(aclValue : Int?): Boolean{
            return ((aclValue?.shr(EXCLUDE_CONFERENCE_ACL.ordinal))?.and(0x01)) == 1
        }
        /**
         * Tests bit 23: mask 0x800000 (8388608) returns true, mask 0 returns false.
         */
        fun isApproveRejectScreenShareRequestActionAllowed(aclValue : Int?): Boolean{
            return ((aclValue?.shr(APPROVE_REJECT_SHARE_REQUEST.ordinal))?.and(0x01)) == 1
        }
    }
}
