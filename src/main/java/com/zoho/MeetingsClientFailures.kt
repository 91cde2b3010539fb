package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientException
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import kotlin.jvm.internal.DefaultConstructorMarker

internal abstract class MeetingsClientFailures {

    /**
     * Only bit 2 matters: a mask of 3 drops the cause, while a mask of 1 keeps it.
     */
    companion object{
        // Bit 2 of defaultsMask leaves the exception's cause at its default value.
        @JvmStatic
        fun <T> failure(message : String?, cause : Throwable?, defaultsMask : Int, marker : DefaultConstructorMarker?, companion1 : RTCPMeetingsClientResult.Companion): RTCPMeetingsClientResult<T> =
            companion1.failure(if ((defaultsMask and 2) != 0) RTCPMeetingsClientException(message) else RTCPMeetingsClientException(message, cause))
    }
}
