/*
 * Continuation for restrictEnableAudio: on resumption it keeps the result, sets label's sign bit
 * so the call knows it is being resumed, and calls back in.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClientImpl
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class AudioRestrictContinuation(
    private val controller: RTCPMeetingsClientImpl, completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label = 0
    override fun invokeSuspend(`$result`: Any?): Any? {
        this.result = `$result`
        label = label or Integer.MIN_VALUE
        return controller.restrictEnableAudio(this)
    }
}
