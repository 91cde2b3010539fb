/*
 * Continuation for a suspended call to ConferenceController.dispatchMemberEvent: invokeSuspend
 * stores the resumed result, sets the sign bit of label and calls that method again, passing
 * itself as the continuation.
 */
package com.zoho

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ConnectContinuation3(
    private val stateHolder2: ConferenceController,
    completion: Continuation<Unit>?
) : ContinuationImpl(completion) {
    private var stateHolder: ConferenceController? = null
    private var session: MediaType? = null
    private var result: Any? = null
    private var label = 0
    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return stateHolder2.dispatchMemberEvent(null, null, null, this)
    }
}
