package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import com.zoho.rtcplatform.meetingsclient.domain.entities.ViewType

import kotlin.jvm.functions.FunctionN

/**
 * Builds an RTCPMeetingsMember from one 24-value row, reading each value by its position.
 */
object MembersWithRoleNoneMapper : FunctionN<RTCPMeetingsMember> {
    override val arity: Int
        get() = 24

    override fun invoke(vararg args: Any?): RTCPMeetingsMember {
        // The size check runs before any cast, so a row of the wrong width fails here with a clear
        // message instead of an index error partway through.
        if (args.size != 24) throw IllegalArgumentException("Expected 24 arguments")
        (args[0] as Number).toLong()
        val confId = args[1] as String
        val userId = args[2] as String
        // Nullable casts let null through, while non-nullable ones such as confId and userId throw
        // on null.
        val name = args[3] as String?
        val viewType = args[4] as ViewType
        val memberType = args[5] as MemberType
        val role = args[6] as MemberRole
        val videoEnabled = args[7] as Boolean
        val audioEnabled = args[8] as Boolean
        val screenShared = args[9] as Boolean
        val handRaised = args[10] as Boolean
        val pinned = args[11] as Boolean
        val silent = args[12] as Boolean
        (args[13] as Number).toLong()
        (args[14] as Number).toLong()
        (args[15] as Number).toLong()
        // The two hand-raise strings become flags that are true when the value is non-null.
        val displayName = args[16] as String?
        val photoUrl = args[17] as String?
        args[18] as Long?
        args[19] as Long?
        args[20] as Long?
        args[21] as Long?
        val handRaisedTime = args[22] as String?
        val handRaisedValue = args[23] as String?
        // Positions 12 and 16 of the member constructor keep their defaults
        return RTCPMeetingsMember(
            userId = userId,
            displayName = name,
            viewType = viewType,
            memberType = memberType,
            role = role,
            videoEnabled = videoEnabled,
            audioEnabled = audioEnabled,
            screenShared = screenShared,
            handRaised = handRaised,
            pinned = pinned,
            displayName,
            photoUrl,
            silent = silent,
            isHandRaisedTime = handRaisedTime != null,
            isHandRaised = handRaisedValue != null
        )
    }
}
