package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import com.zoho.rtcplatform.meetingsclient.domain.entities.ViewType

/**
 * Maps a stored member row to an [RTCPMeetingsMember].
 */
fun invoke(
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
    globalPinUserId: String?
): RTCPMeetingsMember {
    // pkId, confId and the times are dropped; the spotlight and global pin user ids count by
    // presence.
    return RTCPMeetingsMember(
        userId,
        name,
        viewType,
        memberType,
        role,
        audioEnabled,
        enableAudioRestricted,
        enableVideoRestricted,
        videoEnabled,
        speaking,
        stageStreamId,
        gridStreamId,
        ringing = ringing,
        isInSpotlight = spotlightUserId != null,
        isGlobalPinned = globalPinUserId != null
    )
}
