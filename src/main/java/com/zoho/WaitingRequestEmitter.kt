/*
 * Calls the given callback once with the fixed text "WaitingRequestMemberEntity".
 */
package com.zoho

internal object WaitingRequestEmitter : (Function1<String, Unit>) -> Unit {
    override fun invoke(emit: Function1<String, Unit>) {
        emit("WaitingRequestMemberEntity")
    }
}
