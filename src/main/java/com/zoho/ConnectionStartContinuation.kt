/*
 * Resumes a suspended restartVideoCapture call on MeetingMediaCore, keeping the delivered result
 * and a state word.
 */
package com.zoho

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ConnectionStartContinuation(val owner: MeetingMediaCore, completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var pendingResult: Any? = null
    var state = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        pendingResult = result
        // Sets the sign bit to mark re-entry on resumption.
        state = state or Int.MIN_VALUE
        return owner.restartVideoCapture(null, null, false, null, null, this)
    }
}
