/*
 * Continuation that stores the value it resumes with and calls startVideoCapture on target again,
 * passing itself as the continuation.
 */
package com.zoho

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class MemberUpdateContinuation(
  val target: CallConnection,
  completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
  var source: CallConnection? = null

  var result: Any? = null

  var label: Int = 0

  override fun invokeSuspend(result: Any?): Any? {
    this.result = result
    // The OR sets the sign bit of label and keeps its lower bits: 1 becomes Integer.MIN_VALUE + 1.
    label = label or Integer.MIN_VALUE
    return target.startVideoCapture(null, null, 0L, false, null, this)
  }
}
