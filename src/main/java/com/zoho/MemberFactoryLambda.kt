/*
 * Turns 22 positional, untyped values into an RTCPMeetingsMember by casting each one to its
 * expected type, and only p3 through p13, p17 and p18 reach the constructor.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import com.zoho.rtcplatform.meetingsclient.domain.entities.ViewType

/** Builds an RTCPMeetingsMember from the 22 mapped values. */
class MemberFactoryLambda : Function22<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, RTCPMeetingsMember> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?,
        p5: Any?,
        p6: Any?,
        p7: Any?,
        p8: Any?,
        p9: Any?,
        p10: Any?,
        p11: Any?,
        p12: Any?,
        p13: Any?,
        p14: Any?,
        p15: Any?,
        p16: Any?,
        p17: Any?,
        p18: Any?,
        p19: Any?,
        p20: Any?,
        p21: Any?,
        p22: Any?
    ): RTCPMeetingsMember {
        // Each bare cast works as a type check: a value of another type throws ClassCastException,
        // and a null cast to a non-null type also fails, so a wrong argument list fails before any
        // member is built.
        p1 as Long
        p2 as String
        p3 as String
        p5 as ViewType
        p6 as MemberType
        p7 as MemberRole
        p14 as Long
        p15 as Long
        p16 as Long
        // Nullable targets accept null, and only a non-null value of another type throws.
        p17 as String?
        p18 as String?
        p19 as Long?
        p20 as Long?
        p21 as Long?
        p22 as Long?
        return RTCPMeetingsMember(
            rtcpUserId = p3,
            name = p4 as String?,
            viewType = p5,
            memberType = p6,
            role = p7,
            audioEnabled = p8 as Boolean,
            enableAudioRestricted = p9 as Boolean,
            enableVideoRestricted = p10 as Boolean,
            videoEnabled = p11 as Boolean,
            speaking = p12 as Boolean,
            stageStreamId = p17,
            gridStreamId = p18,
            ringing = p13 as Boolean,
        )
    }
    /**
     * The class has no fields, so one shared instance serves every call.
     */
    companion object { val INSTANCE = MemberFactoryLambda() }
}
