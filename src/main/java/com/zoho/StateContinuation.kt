/*
 * Resumption object for configureSpotlight on the owning ConferenceController. On resume it stores
 * the result, sets the top bit of label and calls configureSpotlight(false) again, passing itself
 * as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.zoho

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class StateContinuation(
    @JvmField val owner: ConferenceController,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    @JvmField
    var target: ConferenceController? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var label = 0
    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Integer.MIN_VALUE
        return owner.configureSpotlight(false, this)
    }
}
