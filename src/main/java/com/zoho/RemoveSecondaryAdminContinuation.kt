/*
 * invokeSuspend stores the value it is resumed with in result, sets the sign bit of label through
 * Integer.MIN_VALUE, then calls owner.removeSecondaryAdmin with a null participant and this
 * object, returning whatever that call returns.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClientImpl
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation for [RTCPMeetingsClientImpl.removeSecondaryAdmin].
 */
internal class RemoveSecondaryAdminContinuation(
    private val owner: RTCPMeetingsClientImpl,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Integer.MIN_VALUE
        return owner.removeSecondaryAdmin(null as ParticipantEntity?, this)
    }
}
