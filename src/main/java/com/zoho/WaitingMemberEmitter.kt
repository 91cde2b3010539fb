/*
 * Passes the entity name WaitingRequestMemberEntity once to the given emit callback.
 */
package com.zoho

object WaitingMemberEmitter : Function1<Function1<String, Unit>, Unit> {
    override fun invoke(emit: Function1<String, Unit>) {
        emit("WaitingRequestMemberEntity")
    }
}
