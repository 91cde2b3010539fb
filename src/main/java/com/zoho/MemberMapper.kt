package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import com.zoho.rtcplatform.meetingsclient.domain.entities.ViewType

/**
 * Maps the columns of a member row to an [RTCPMeetingsMember].
 */
val MemberMapper: (Long, String, String, String?, ViewType, MemberType, MemberRole, Boolean, Boolean, Boolean, Boolean, Boolean, Boolean, Long, Long, Long, String?, String?, Long?, Long?, Long?, Long?, String?, String?) -> RTCPMeetingsMember =
    { seq, conferenceId, memberId, displayName, viewType, memberType, memberRole, videoStopped, audioStopped, isCoHost, isOwner, isAlternativeHost, isMuted, modifiedMicStatusTime, modifiedVideoStatusTime, modifiedSpeakRequestTime, avatarUrl, nickname, audioNetworkStatusModifiedTime, videoNetworkStatusModifiedTime, audioNetworkStatus, videoNetworkStatus, joinTime, leaveTime ->
        RTCPMeetingsMember(memberId, displayName, viewType, memberType, memberRole, videoStopped, audioStopped, isCoHost, isOwner, isAlternativeHost, avatarUrl, nickname, isMuted = isMuted, isJoined = joinTime != null, isLeft = leaveTime != null)
    }
