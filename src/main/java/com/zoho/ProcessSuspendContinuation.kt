/*
 * Re-enters MeetingMediaCore.sendSignal: invokeSuspend keeps the result, sets the top bit of label
 * and calls sendSignal again with a null message and itself.
 */
package com.zoho

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ProcessSuspendContinuation(
    private val owner: MeetingMediaCore,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Integer.MIN_VALUE
        return owner.sendSignal(null as RtcpDataChannelMessage?, this)
    }
}
