package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientException
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import kotlin.jvm.internal.DefaultConstructorMarker

internal abstract class MeetingsClientFailures {

    /**
     * A failed result with the message and, when given, its cause.
     */
    companion object{
        @JvmStatic
        fun <T> failure(message : String?, cause : Throwable? = null): RTCPMeetingsClientResult<T> =
            RTCPMeetingsClientResult.failure(RTCPMeetingsClientException(message, cause))
    }
}
