/*
 * Carries state for fetchMeetingDetails across suspension. When resumed, it stores the Result,
 * sets the sign bit of label and passes itself back to fetchMeetingDetails, returning whatever
 * that call returns. The file-level suppression lets it extend the standard library's internal
 * ContinuationImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendContinuation2(
    private val outerSession: ConferenceController,
    completion: Continuation<Any?>
) : ContinuationImpl(completion) {
    var session: ConferenceController? = null
    var request: MeetingInfo? = null
    var clientResult: RTCPMeetingsClientResult? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return outerSession.fetchMeetingDetails(this)
    }
}
