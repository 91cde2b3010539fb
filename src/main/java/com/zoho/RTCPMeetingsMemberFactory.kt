package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import com.zoho.rtcplatform.meetingsclient.domain.entities.ViewType

/**
 * Maps a member row of 24 columns to an [RTCPMeetingsMember].
 */
internal object RTCPMeetingsMemberFactory :
    Function24<
            Long,
            String,
            String,
            String?,
            ViewType,
            MemberType,
            MemberRole,
            Boolean,
            Boolean,
            Boolean,
            Boolean,
            Boolean,
            Boolean,
            Long,
            Long,
            Long,
            String?,
            String?,
            Long?,
            Long?,
            Long?,
            Long?,
            String?,
            String?,
            RTCPMeetingsMember,
            > {
    /**
     * Arguments are positional, so their order must match the row's column order. Several columns
     * are dropped: pkId, confId, the three times, gridPageNumber, the join times and pinnedSeq.
     * The spotlight and global pin user ids become Booleans that are true when non-null. For
     * example, a null spotlightUserId gives false.
     */
    override operator fun invoke(
        pkId: Long,
        confId: String,
        userId: String,
        name: String?,
        viewType: ViewType,
        memberType: MemberType,
        role: MemberRole,
        audioEnabled: Boolean,
        enableAudioRestricted: Boolean,
        enableVideoRestricted: Boolean,
        videoEnabled: Boolean,
        speaking: Boolean,
        ringing: Boolean,
        addedTime: Long,
        audioWeight: Long,
        stagePosition: Long,
        stageStreamId: String?,
        gridStreamId: String?,
        gridPageNumber: Long?,
        firstJoinedTime: Long?,
        joinedTime: Long?,
        pinnedSeq: Long?,
        spotlightUserId: String?,
        globalPinUserId: String?,
    ): RTCPMeetingsMember =
        RTCPMeetingsMember(
            rtcpUserId = userId,
            name = name,
            viewType = viewType,
            memberType = memberType,
            role = role,
            audioEnabled = audioEnabled,
            enableAudioRestricted = enableAudioRestricted,
            enableVideoRestricted = enableVideoRestricted,
            videoEnabled = videoEnabled,
            speaking = speaking,
            stageStreamId = stageStreamId,
            gridStreamId = gridStreamId,
            ringing = ringing,
            isInSpotlight = spotlightUserId != null,
            isGlobalPinned = globalPinUserId != null,
        )
}
