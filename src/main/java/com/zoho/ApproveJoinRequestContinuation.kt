/*
 * Resumes a suspended approveJoinRequest call on RTCPMeetingsClientImpl, keeping the delivered
 * result and a state word.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClientImpl
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ApproveJoinRequestContinuation(val owner: RTCPMeetingsClientImpl, completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var pendingResult: Any? = null
    var state = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        pendingResult = result
        // Sets the sign bit, so the owner's method can tell that it is being re-entered on
        // resumption rather than called fresh.
        state = state or Int.MIN_VALUE
        return owner.approveJoinRequest(null, this)
    }
}
