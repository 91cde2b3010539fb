/*
 * Turns a positional row of 24 values into an RTCPMeetingsMember by casting each slot to the type
 * its position expects. Only part of the row reaches the result: the user id, name, view and
 * member type, role, media and speaking flags, stream ids and ringing. Two more flags come from
 * null checks.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import com.zoho.rtcplatform.meetingsclient.domain.entities.ViewType

object MemberCreator {
    operator fun invoke(
        vararg args: Any?,
    ): RTCPMeetingsMember {
        // A row of any other length fails here with IllegalArgumentException before any slot is
        // cast. Within a row of the right length, a value of the wrong type fails its cast with an
        // exception.
        require(args.size == 24) { "Expected 24 arguments" }
        // Number slots accept any boxed numeric type, so an Int 7 and a Long 7 both yield 7L.
        val pkId = (args[0] as Number).toLong()
        val confId = args[1] as String
        val userId = args[2] as String
        val name = args[3] as String?
        val viewType = (args[4] as ViewType)
        val memberType = (args[5] as MemberType)
        val role = (args[6] as MemberRole)
        // Boolean slots must already hold a Boolean, so a numeric 0 or 1 fails the cast.
        val audioEnabled = args[7] as Boolean
        val enableAudioRestricted = args[8] as Boolean
        val enableVideoRestricted = args[9] as Boolean
        val videoEnabled = args[10] as Boolean
        val speaking = args[11] as Boolean
        val ringing = args[12] as Boolean
        val addedTime = (args[13] as Number).toLong()
        val audioWeight = (args[14] as Number).toLong()
        val stagePosition = (args[15] as Number).toLong()
        // The nullable columns keep null rather than failing the cast. The spotlight and global
        // pin user ids are kept only as present or absent flags.
        val stageStreamId = args[16] as String?
        val gridStreamId = args[17] as String?
        val gridPageNumber = args[18] as Long?
        val firstJoinedTime = args[19] as Long?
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
            isGlobalPinned = globalPinUserId != null,
        )
    }
}
