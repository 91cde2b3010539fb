/*
 * Emits the fixed string GlobalPinMemberEntity to whatever callback invokes it.
 */
package com.zoho

object GlobalPinMemberEmitter2 : Function1<Function1<String, Unit>, Unit> {
    override fun invoke(emit: Function1<String, Unit>) {
        emit("GlobalPinMemberEntity")
    }
}
