/*
 * Holds the suspended state of MeetingMembersCountCollector.emit and re-enters emit when resumed.
 */
package com.zoho

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation that resumes [MeetingMembersCountCollector.emit] after a suspension.
 */
internal class EmitContinuation14 (
  @JvmField
  public val `this$0`: MeetingMembersCountCollector,
  continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {
  @JvmField
  public var `result`: Any? = null

  @JvmField
  public var `label`: Int = 0

  public override final fun invokeSuspend(data: Result<Any?>): Any? {
    this.`result` = data
    // The label gets its sign bit set before emit is called again with a null value and this
    // continuation, which carries the stored result.
    this.`label` = this.`label`.or(Int.MIN_VALUE)
    return `this$0`.emit(null, this)
  }
}
