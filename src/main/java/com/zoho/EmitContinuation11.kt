/*
 * Re-enters MemberRoleGroupingCollector.emit: invokeSuspend keeps the Result it receives, sets the
 * top bit of label and calls emit with a null list and itself.
 */
package com.zoho

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class EmitContinuation11(
    private val owner: MemberRoleGroupingCollector,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Integer.MIN_VALUE
        return owner.emit(null as List<CallGroup?>?, this)
    }
}
