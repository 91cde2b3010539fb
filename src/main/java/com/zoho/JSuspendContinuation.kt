/*
 * Holds the last result and a label for a suspended fetchParticipant call, and re-enters that
 * function on resume. The file-level suppression lets it extend the internal ContinuationImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.zoho

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation of [ConferenceController.fetchParticipant]; the sign bit of [label] marks a resumed call.
 */
class JSuspendContinuation(
    val owner: ConferenceController,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // The sign bit keeps the other label bits, so for example 2 becomes Int.MIN_VALUE + 2.
        label = label or Int.MIN_VALUE
        return owner.fetchParticipant(null, this)
    }
}
