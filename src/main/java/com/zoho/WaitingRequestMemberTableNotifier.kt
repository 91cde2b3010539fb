/*
 * Each call passes the string WaitingRequestMemberEntity to the given callback once.
 */
package com.zoho

internal object WaitingRequestMemberTableNotifier : Function1<Function1<String, Unit>, Unit> {
    override fun invoke(emit: Function1<String, Unit>) {
        emit("WaitingRequestMemberEntity")
    }
}
