/*
 * Continues ConferenceController.cancelRing: invokeSuspend stores the Result, sets the top bit of
 * label and re-enters cancelRing with a null list and itself, returning its value.
 */
package com.zoho

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class SuspendCallContinuation3(
    private val owner: ConferenceController,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Integer.MIN_VALUE
        return owner.cancelRing(null as List<String>?, this)
    }
}
