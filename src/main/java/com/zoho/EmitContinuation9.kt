/*
 * Continuation that stores the resumed result and calls MembersByRoleCollector.emit again, passing
 * null and this continuation.
 */
package com.zoho

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class EmitContinuation9(private val emitter: MembersByRoleCollector, continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {
    private var label: Int = 0
    private var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Integer.MIN_VALUE
        return emitter.emit(null, this)
    }
}
