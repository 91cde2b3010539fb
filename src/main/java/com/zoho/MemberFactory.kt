package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import com.zoho.rtcplatform.meetingsclient.domain.entities.ViewType

/**
 * Maps a stored member row to an [RTCPMeetingsMember].
 */
fun invoke(
    rowId: Long,
    confId: String,
    id: String,
    name: String?,
    viewType: ViewType,
    memberType: MemberType,
    role: MemberRole,
    isVideoMuted: Boolean,
    isAudioMuted: Boolean,
    isHandRaised: Boolean,
    isSpotLighted: Boolean,
    isMirrored: Boolean,
    isPeerToPeerMode: Boolean,
    timeSpotLighted: Long,
    timeHandRaised: Long,
    timeScreenSharing: Long,
    screenShareName: String?,
    screenShareToken: String?,
    videoElapseTime: Long?,
    videoStartTime: Long?,
    audioElapseTime: Long?,
    audioStartTime: Long?,
    videoTrackId: String?,
    audioTrackId: String?
): RTCPMeetingsMember {
    // rowId, confId, the spotlight, hand and screen-share times and the elapse and start times are
    // dropped here. The two availability flags depend only on whether a track id is non-null.
    return RTCPMeetingsMember(
        id,
        name,
        viewType,
        memberType,
        role,
        isVideoMuted,
        isAudioMuted,
        isHandRaised,
        isSpotLighted,
        isMirrored,
        screenShareName,
        screenShareToken,
        isPeerToPeerSharing = isPeerToPeerMode,
        isAudioAvailable = videoTrackId != null,
        isVideoAvailable = audioTrackId != null
    )
}
