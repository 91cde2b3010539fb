/*
 * Keeps an owner, a member type and a key across a suspension, along with the resumed value and
 * the label. On resumption it re-enters MemberNameResolver.resolve with two null arguments and
 * itself.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class MemberSuspendContinuation(completion: Continuation<Any?>)  : ContinuationImpl(completion) {
    var owner: ParticipantInfo? = null
    var memberType: MemberType? = null
    var key: String? = null
    var result: Any? = null
    var label: Int = 0
    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return MemberNameResolver.resolve(null, null, this)
    }
}
