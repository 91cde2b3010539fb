package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import com.zoho.rtcplatform.meetingsclient.domain.entities.ViewType

/**
 * Maps a 24-column member row to an [RTCPMeetingsMember].
 */
internal object ExcludingStageAndGuestsMemberCreator {
    operator fun invoke(vararg parameters: Any?): RTCPMeetingsMember {
        // A row of any other width fails with IllegalArgumentException before any cast.
        require(parameters.size == 24) { "Expected 24 arguments" }
        // Only some columns are read; a column of the wrong type throws ClassCastException.
        // Columns 22 and 23 (the spotlight and global pin user ids) count by presence: non-null
        // means true.
        return RTCPMeetingsMember(
            rtcpUserId = parameters[2] as String,
            name = parameters[3] as String?,
            viewType = parameters[4] as ViewType,
            memberType = parameters[5] as MemberType,
            role = parameters[6] as MemberRole,
            audioEnabled = parameters[7] as Boolean,
            enableAudioRestricted = parameters[8] as Boolean,
            enableVideoRestricted = parameters[9] as Boolean,
            videoEnabled = parameters[10] as Boolean,
            speaking = parameters[11] as Boolean,
            stageStreamId = parameters[16] as String?,
            gridStreamId = parameters[17] as String?,
            ringing = parameters[12] as Boolean,
            isInSpotlight = parameters[22] !=null,
            isGlobalPinned = parameters[23] !=null,
        )
    }
}
