/*
 * Continuation for the controller's suspending replaceVideoTrack. When resumed, it stores the
 * result, sets the sign bit of label and calls replaceVideoTrack again with null arguments and
 * itself, so that call continues from its saved label.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.zoho

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ResumeContinuation(public val controller: ConferenceController, completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    internal var label: Int = 0
    internal var result: Any? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks this continuation as resumed for the suspending call
        label = label or Int.MIN_VALUE
        return controller.replaceVideoTrack(null, null, this)
    }
}
