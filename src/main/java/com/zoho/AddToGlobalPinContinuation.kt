/*
 * Holds the suspended state of addToGlobalPin on the owner client: when resumed, it stores the
 * value and calls addToGlobalPin again, with this object as the continuation.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClientImpl
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

@Suppress("FunctionName")
public class `AddToGlobalPinContinuation`(
  public val `owner`: RTCPMeetingsClientImpl,
  `$completion`: Continuation<Any?>?,
) : ContinuationImpl(`$completion`) {
  public var `result`: Any? = null

  public var `label`: Int = 0

  public override fun invokeSuspend(`$result`: Any?): Any? {
    this.`result` = `$result`
    // Or-ing with Int.MIN_VALUE sets only the sign bit, so a label of 2 becomes -2147483646 and
    // the lower bits keep the step number.
    this.`label` = this.`label` or Int.MIN_VALUE
    return owner.`addToGlobalPin`(null, this)
  }
}
