/*
 * Holds the resume state for RTCPMeetingsClientImpl.assignSecondaryAdmin: when resumed,
 * invokeSuspend stores the outcome in result, sets label's top bit, and re-enters that method with
 * null and itself.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClientImpl
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class AssignSecondaryAdminContinuation(
    private val owner: RTCPMeetingsClientImpl,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return owner.assignSecondaryAdmin(null, this)
    }
}
