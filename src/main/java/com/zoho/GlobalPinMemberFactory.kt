/*
 * Builds a global pin member from a row of 23 positional values. It reads only indices 3 to 12,
 * 16, 17 and 22, and ignores the rest.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import com.zoho.rtcplatform.meetingsclient.domain.entities.ViewType
import kotlin.jvm.functions.FunctionN

object GlobalPinMemberFactory : FunctionN<RTCPMeetingsMember> {
    override val arity: Int = 23

    override fun invoke(vararg args: Any?): RTCPMeetingsMember {
        // A count other than 23 fails here, before any cast runs. rtcpUserId comes from the last
        // index, 22, and must be a non-null String or the cast throws.
        if (args.size != 23) throw IllegalArgumentException("Expected 23 arguments")
        // Null arguments fall back to USER, ACTIVE, PARTICIPANT or false. The rows are those of the
        // global pin list, so isGlobalPinned is always true. A wrong type throws ClassCastException.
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
            isGlobalPinned = true
        )
    }
}
