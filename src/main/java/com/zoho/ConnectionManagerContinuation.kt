/*
 * Resume state for a suspended ConferenceController.approveJoinRequests call: on resume it stores
 * the result, sets the sign bit of label and calls approveJoinRequests again, passing itself.
 */
package com.zoho

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ConnectionManagerContinuation(
    val owner: ConferenceController,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var result: Any? = null

    var label: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = label or Int.MIN_VALUE
        return owner.approveJoinRequests(this)
    }
}
