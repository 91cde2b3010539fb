/*
 * Calls the given callback exactly once with the fixed string WaitingRequestMemberEntity.
 */
package com.zoho

object WaitingRequestMemberEmitter : ((String) -> Unit) -> Unit {

    override fun invoke(emit: (String) -> Unit) {
        emit("WaitingRequestMemberEntity")
    }
}
