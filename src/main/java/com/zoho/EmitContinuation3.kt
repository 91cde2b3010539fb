/*
 * Resumes a suspended LongToIntCollector2.emit: each resume stores the result, sets the top bit of
 * label, and calls emit again with a null value and this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.zoho

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Continuation of LongToIntCollector2.emit; stores the resumed result and re-enters emit. */
class EmitContinuation3(
    val owner: LongToIntCollector2,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var label = 0
    var result: Result<Any?>? = null
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result; label = label or Int.MIN_VALUE
        return owner.emit(null, this)
    }
}
