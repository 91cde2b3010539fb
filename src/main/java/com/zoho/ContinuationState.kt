/*
 * A continuation frame for ConferenceController.dispatchStatusEvent: it stores that function's
 * locals and label, and on resumption saves the result and calls the function again with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.zoho

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ContinuationState(
    private val outer: ConferenceController,
    completion: Continuation<Any?>?
) :
    ContinuationImpl(completion) {
    var session: ConferenceController? = null
    var sessionObject: Any? = null
    var key: String? = null
    var result: Result<Any?>? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets only the sign bit and keeps the low bits, so label 1 becomes Int.MIN_VALUE or 1.
        label = label or Int.MIN_VALUE


        return ConferenceController.dispatchStatusEvent(outer, null, this)
    }
}
