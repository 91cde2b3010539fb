/*
 * Resumption object for RoleGroupingCollector.emit. On resume it keeps the result, sets the top
 * bit of label and re-enters emit with a null value and itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.zoho

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class SharedFlowEmitContinuation(
    @JvmField val flow: RoleGroupingCollector,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    @JvmField
    var result: Any? = null

    @JvmField
    var label = 0
    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Integer.MIN_VALUE
        return flow.emit(null, this)
    }
}
