/*
 * Resumes a suspended unRestrictEnableAudio call on RTCPMeetingsClientImpl, keeping the delivered
 * result and a state word.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClientImpl
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class UnRestrictEnableAudioContinuation(val owner: RTCPMeetingsClientImpl, completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var pendingResult: Any? = null
    var state = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        pendingResult = result
        // Sets the sign bit to mark re-entry on resumption, then hands this object back to the
        // owner.
        state = state or Int.MIN_VALUE
        return owner.unRestrictEnableAudio(this)
    }
}
