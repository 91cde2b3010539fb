/*
 * A shared instance that passes the string "WaitingRequestMemberEntity" to the given callback once
 * per call.
 */
package com.zoho


class WaitingRequestMemberEmitter2 : Function1<Function1<String, Any?>, Unit> {
    override fun invoke(emit: Function1<String, Any?>) {
        emit("WaitingRequestMemberEntity")
    }

    companion object {
        val instance = WaitingRequestMemberEmitter2()
    }
}
