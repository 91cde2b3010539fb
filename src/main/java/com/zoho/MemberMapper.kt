package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import com.zoho.rtcplatform.meetingsclient.domain.entities.ViewType

/**
 * Maps the columns of a member row to an [RTCPMeetingsMember]; the two last columns are the
 * spotlight and global pin user ids, null when the member has neither.
 */
val MemberMapper: (Long, String, String, String?, ViewType, MemberType, MemberRole, Boolean, Boolean, Boolean, Boolean, Boolean, Boolean, Long, Long, Long, String?, String?, Long?, Long?, Long?, Long?, String?, String?) -> RTCPMeetingsMember =
    { pkId, confId, userId, name, viewType, memberType, role, audioEnabled, enableAudioRestricted, enableVideoRestricted, videoEnabled, speaking, ringing, addedTime, audioWeight, stagePosition, stageStreamId, gridStreamId, gridPageNumber, firstJoinedTime, joinedTime, pinnedSeq, spotlightUserId, globalPinUserId ->
        RTCPMeetingsMember(userId, name, viewType, memberType, role, audioEnabled, enableAudioRestricted, enableVideoRestricted, videoEnabled, speaking, stageStreamId, gridStreamId, ringing = ringing, isInSpotlight = spotlightUserId != null, isGlobalPinned = globalPinUserId != null)
    }
