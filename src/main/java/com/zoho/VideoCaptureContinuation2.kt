/*
 * Continuation that, when resumed, stores the result, sets the sign bit of label to mark a
 * resumption, and re-enters startScreenCapture with a null capture spec and itself.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.VideoCaptureSpec
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class VideoCaptureContinuation2(
    private val manager: MeetingMediaCore, completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label = 0
    override fun invokeSuspend(`$result`: Any?): Any? {
        this.result = `$result`
        label = label or Integer.MIN_VALUE
        return manager.startScreenCapture(null as VideoCaptureSpec? as VideoCaptureSpec?, this)
    }
}
