package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import com.zoho.rtcplatform.meetingsclient.domain.entities.ViewType

object MemberCreator {
    operator fun invoke(
        args: Array<Any?>,
    ): RTCPMeetingsMember {
        // The row arrives as 24 positional columns, so a wrong count fails here before any cast
        // runs.
        require(args.size == 24) { "Expected 24 arguments" }
        // Casting to Number before toLong() accepts any numeric column type, whether Int or Long.
        val _id = (args[0] as Number).toLong()
        val conferenceId = args[1] as String
        val identifier = args[2] as String
        val name = args[3] as String?
        val viewType = (args[4] as ViewType)
        val memberType = (args[5] as MemberType)
        val role = (args[6] as MemberRole)
        val isVideoMuted = args[7] as Boolean
        val isAudioMuted = args[8] as Boolean
        val isHandRaised = args[9] as Boolean
        val isSpeaking = args[10] as Boolean
        val isLocal = args[11] as Boolean
        val isSelf = args[12] as Boolean
        val joinedAtInProgressTime = (args[13] as Number).toLong()
        val joinedAtInReadyTime = (args[14] as Number).toLong()
        val leftAtInProgressTime = (args[15] as Number).toLong()
        // The nullable columns keep null rather than failing the cast. The lobby token and
        // password are kept only as present or absent flags.
        val emailId = args[16] as String?
        val channelNumber = args[17] as String?
        val instanceType = args[18] as Long?
        val systemOrgId = args[19] as Long?
        args[20] as Long?
        args[21] as Long?
        val lobbyToken = args[22] as String?
        val password = args[23] as String?

        return RTCPMeetingsMember(
            user_id = identifier,
            display_name = name,
            view_type = viewType,
            type = memberType,
            role = role,
            is_muted_video = isVideoMuted,
            is_muted_audio = isAudioMuted,
            is_hand_raised = isHandRaised,
            is_speaking = isSpeaking,
            is_localuser = isLocal,
            email = emailId,
            phone_number = channelNumber,
            is_online = isSelf,
            is_lobby_updated = lobbyToken != null,
            is_password_updated = password != null,
        )
    }
}
