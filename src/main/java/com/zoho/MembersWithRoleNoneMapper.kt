/*
 * Maps one 24-column member row, passed as a vararg array, into a member object.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import com.zoho.rtcplatform.meetingsclient.domain.entities.ViewType

import kotlin.jvm.functions.FunctionN

/**
 * Each position is cast to its expected type, even the columns that are not used. Only the ids,
 * name, view and member type, role, the audio, video, speaking and ringing flags, the stream ids
 * and two flags are kept.
 */
object MembersWithRoleNoneMapper : FunctionN<RTCPMeetingsMember> {
    override val arity: Int
        get() = 24

    override fun invoke(vararg args: Any?): RTCPMeetingsMember {
        // A count other than 24 fails at once, before any cast.
        if (args.size != 24) throw IllegalArgumentException("Expected 24 arguments")
        (args[0] as Number).toLong()
        // Positions 0 and 13 to 15 must be numbers and 18 to 21 nullable longs. They are checked
        // by casting, then dropped, so a wrong type still throws ClassCastException.
        val confId = args[1] as String
        val userId = args[2] as String
        // name may be null, but confId and userId must be non-null strings.
        val name = args[3] as String?
        val viewType = args[4] as ViewType
        val memberType = args[5] as MemberType
        val role = args[6] as MemberRole
        val audioEnabled = args[7] as Boolean
        val enableAudioRestricted = args[8] as Boolean
        val enableVideoRestricted = args[9] as Boolean
        val videoEnabled = args[10] as Boolean
        val speaking = args[11] as Boolean
        val ringing = args[12] as Boolean
        (args[13] as Number).toLong()
        (args[14] as Number).toLong()
        (args[15] as Number).toLong()
        // The spotlight and global pin user ids become flags that are true when non-null.
        val stageStreamId = args[16] as String?
        val gridStreamId = args[17] as String?
        args[18] as Long?
        args[19] as Long?
        args[20] as Long?
        args[21] as Long?
        val spotlightUserId = args[22] as String?
        val globalPinUserId = args[23] as String?
        return RTCPMeetingsMember(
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
            isGlobalPinned = globalPinUserId != null
        )
    }
}
