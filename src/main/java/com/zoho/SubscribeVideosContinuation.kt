/*
 * Holds the suspended state of subscribeVideos on the owner client. On resume, it stores the
 * Result it receives and calls subscribeVideos again, with itself as the continuation.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClientImpl
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

@Suppress("FunctionName")
public class `SubscribeVideosContinuation`(
  public val `owner`: RTCPMeetingsClientImpl,
  `$completion`: Continuation<Any?>?,
) : ContinuationImpl(`$completion`) {
  public var `result`: Any? = null

  public var `label`: Int = 0

  public override fun invokeSuspend(`$result`: Result<Any?>): Any? {
    this.`result` = `$result`
    // Only the sign bit is set, so the lower bits of label keep the step number; a label of 1
    // becomes -2147483647.
    this.`label` = this.`label` or Int.MIN_VALUE
    return owner.`subscribeVideos`(null, this)
  }
}
