package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import com.zoho.rtcplatform.meetingsclient.domain.entities.ViewType

/**
 * Maps a 24-column member row to an [RTCPMeetingsMember].
 */
internal object MemberCreator2 {
    operator fun invoke(parameters: Array<Any?>): RTCPMeetingsMember {
        // A row of any other width fails with IllegalArgumentException before any cast.
        require(parameters.size == 24) { "Expected 24 arguments" }
        // Only some columns are read; a column of the wrong type throws ClassCastException.
        // Columns 22 and 23 count by presence: non-null means true.
        return RTCPMeetingsMember(
            id = parameters[2] as String,
            displayName = parameters[3] as String,
            videoViewType = parameters[4] as ViewType,
            memberType = parameters[5] as MemberType,
            role = parameters[6] as MemberRole,
            isAudioMuted = parameters[7] as Boolean,
            isVideoMuted = parameters[8] as Boolean,
            isCoHost = parameters[10] as Boolean,
            isPinned = parameters[11] as Boolean,
            memberKey = parameters[16] as String?,
            region = parameters[17] as String?,
            isAudioModerationAllowed = parameters[12] as Boolean,
            isPinIconRequired = parameters[22] !=null,
            isRPivotLabelRequired = parameters[23] !=null,
        )
    }
}
