/*
 * Holds the resumed value and the state label of a suspended removeFromSpotlight call. On
 * resumption it sets the sign bit of the label and calls removeFromSpotlight again with a null
 * String and itself.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClientImpl
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class RemoveFromSpotlightContinuation(
    private val client: RTCPMeetingsClientImpl,
    completion: Continuation<Any?>,
) : ContinuationImpl(completion) {

    var result: Any? = null

    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return client.removeFromSpotlight(null as String?, this)
    }
}
