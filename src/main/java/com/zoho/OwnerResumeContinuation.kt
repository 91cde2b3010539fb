/*
 * Holds the suspension state for the controller's ringAll call. When resumed, it stores the
 * incoming value, sets the label's sign bit and passes itself back to ringAll.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.zoho

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class OwnerResumeContinuation(
    private val owner: ConferenceController,
    completion: Continuation<Any?>,
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // The sign bit marks a resumption for the suspended call
        label = label or Int.MIN_VALUE
        return owner.ringAll(this)
    }
}
