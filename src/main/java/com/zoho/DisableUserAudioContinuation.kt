/*
 * Resume state for a suspended RTCPMeetingsClientImpl.disableUserAudio call. On resume it stores
 * the result, sets the sign bit of label and calls disableUserAudio again with null for both
 * leading arguments and itself as the continuation.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClientImpl
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class DisableUserAudioContinuation(
    val owner: RTCPMeetingsClientImpl,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var result: Any? = null

    var label: Int = 0
    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        this.label = label or Int.MIN_VALUE
        return owner.disableUserAudio(null, null, this)
    }
}
