package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import com.zoho.rtcplatform.meetingsclient.domain.entities.ViewType

import kotlin.jvm.functions.FunctionN

object MemberFromArray : FunctionN<RTCPMeetingsMember> {
    override val arity: Int = 23

    override fun invoke(vararg args: Any?): RTCPMeetingsMember {
        // Fields use the same positions as MemberFromArgs22, minus one, except userId, which is
        // read from args[22] and throws if that slot is not a String. Null enums fall back to
        // USER, ACTIVE and PARTICIPANT, null flags fall back to false. The rows are those of the
        // spotlight list, so isInSpotlight is always true.
        require(args.size == 23) { "Expected 23 arguments" }

        return RTCPMeetingsMember(
            rtcpUserId = args[22] as String,
            name = args[3] as String?,
            viewType = args[4] as ViewType? ?: ViewType.USER,
            memberType = args[5] as MemberType? ?: MemberType.ACTIVE,
            role = args[6] as MemberRole? ?: MemberRole.PARTICIPANT,
            audioEnabled = args[7] as Boolean? ?: false,
            enableAudioRestricted = args[8] as Boolean? ?: false,
            enableVideoRestricted = args[9] as Boolean? ?: false,
            videoEnabled = args[10] as Boolean? ?: false,
            speaking = args[11] as Boolean? ?: false,
            stageStreamId = args[16] as String?,
            gridStreamId = args[17] as String?,
            ringing = args[12] as Boolean? ?: false,
            isInSpotlight = true,
        )
    }
}
