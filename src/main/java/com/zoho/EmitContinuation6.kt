/*
 * Continuation that calls TripleFirstCollector.emit again with itself and a null value after a
 * suspension ends.
 */
package com.zoho

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class EmitContinuation6(
    private val owner: TripleFirstCollector<*>,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var result: Any? = null
    var stateBits = 0
    override fun invokeSuspend(p0: Result<Any?>): Any? {
        this.result = p0
        // Setting the sign bit marks this call to emit as a resumption.
        this.stateBits = this.stateBits or Int.MIN_VALUE
        return this.owner.emit(null, this)
    }
}
