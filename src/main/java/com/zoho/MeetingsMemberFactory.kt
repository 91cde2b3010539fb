/*
 * Builds an RTCPMeetingsMember from exactly 24 positional, untyped arguments, casting each slot to
 * its expected type. Not every slot is passed on: slot 12 becomes ringing, and slots 22 and 23
 * matter only by being non-null, which sets isInSpotlight and isGlobalPinned. Callers must supply
 * the slots in the order read here.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import com.zoho.rtcplatform.meetingsclient.domain.entities.ViewType
import kotlin.jvm.functions.FunctionN

object MeetingsMemberFactory : FunctionN<Any> {
    override val arity: Int
        get() = 24

    override fun invoke(vararg args: Any?): Any {
        // Any other count fails before casting starts; a value of the wrong type in any slot
        // throws ClassCastException from its cast.
        if (args.size != 24) throw IllegalArgumentException("Expected 24 arguments")
        // Numeric slots are cast to Number and then converted, so an Int 7 and a Long 7 both give
        // 7L.
        val id = (args[0] as Number).toLong()
        val confId = args[1] as String
        val rtcpUserId = args[2] as String
        // Nullable slots use a nullable cast, so null passes through while a non-String value
        // still throws.
        val name = args[3] as String?
        val viewType = args[4] as ViewType
        val memberType = args[5] as MemberType
        val role = args[6] as MemberRole
        val hasAudio = args[7] as Boolean
        val enableAudioRestricted = args[8] as Boolean
        val enableVideoRestricted = args[9] as Boolean
        val hasVideo = args[10] as Boolean
        val isSpeaking = args[11] as Boolean
        val isSecondaryVideo = args[12] as Boolean
        val gredIndex = (args[13] as Number).toLong()
        val stageIndex = (args[14] as Number).toLong()
        val pinIndex = (args[15] as Number).toLong()
        val stageStreamId = args[16] as String?
        val gridStreamId = args[17] as String?
        val updatedAt = args[18] as Long?
        val joinTime = args[19] as Long?
        val leaveTime = args[20] as Long?
        val statsUpdateTime = args[21] as Long?

        val isFullScreened = args[22] as String?
        val spotLightUserId = args[23] as String?


        val member = RTCPMeetingsMember(
            rtcpUserId = rtcpUserId,
            name = name,
            viewType = viewType,
            memberType = memberType,
            role = role,
            audioEnabled = hasAudio,
            enableAudioRestricted = enableAudioRestricted,
            enableVideoRestricted = enableVideoRestricted,
            videoEnabled = hasVideo,
            speaking = isSpeaking,
            stageStreamId = stageStreamId,
            gridStreamId = gridStreamId,
            ringing = isSecondaryVideo,
            isInSpotlight = isFullScreened != null,
            isGlobalPinned = spotLightUserId != null,
        )
        return member
    }

}
