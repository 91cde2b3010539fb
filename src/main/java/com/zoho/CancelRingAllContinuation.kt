/*
 * Resumes a suspended cancelRingAll call: invokeSuspend stores the incoming result, sets the top
 * bit of label and calls owner.cancelRingAll again with itself as the continuation.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClientImpl
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class CancelRingAllContinuation(
    private val owner: RTCPMeetingsClientImpl,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Integer.MIN_VALUE
        return owner.cancelRingAll(this)
    }
}
