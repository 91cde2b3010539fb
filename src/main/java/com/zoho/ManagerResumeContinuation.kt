/*
 * Continuation that resumes ConferenceController.switchCamera by calling it again with itself once
 * the suspended work completes.
 */
package com.zoho

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ManagerResumeContinuation(
    private val owner: ConferenceController,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var coordinator: ConferenceController? = null
    var result: Any? = null
    var stateBits = 0
    override fun invokeSuspend(p0: Any?): Any? {
        this.result = p0
        // Setting the sign bit marks this call to switchCamera as a resumption.
        this.stateBits = this.stateBits or Int.MIN_VALUE
        return this.owner.switchCamera(this)
    }
}
