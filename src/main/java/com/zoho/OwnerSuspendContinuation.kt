@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.zoho

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation of [ConferenceController.stopVideoTrack].
 *
 * Stores the resumed result, marks the label as resumed and enters the function again.
 */
class OwnerSuspendContinuation(
    val owner: ConferenceController,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    var result: Any? = null
    var label: Int = 0
    var spilledOwner: ConferenceController? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Setting the sign bit tells stopVideoTrack it is being resumed, so it continues from this
        // continuation instead of starting a new call.
        this.label = label or Int.MIN_VALUE
        return owner.stopVideoTrack(false, this)
    }
}
