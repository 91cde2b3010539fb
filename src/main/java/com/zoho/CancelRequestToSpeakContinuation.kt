/*
 * Holds the resumed value and the state label of a suspended cancelRequestToSpeak call. On
 * resumption it calls client.cancelRequestToSpeak again, passing itself as the continuation.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClientImpl
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class CancelRequestToSpeakContinuation(
    private val client: RTCPMeetingsClientImpl,
    completion: Continuation<Any?>,
) : ContinuationImpl(completion) {

    var result: Any? = null

    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return client.cancelRequestToSpeak(this)
    }
}
