/*
 * Passes the single name GlobalPinMemberEntity to whatever emit callback it receives.
 */
package com.zoho

object GlobalPinEmitter : ((String) -> Unit) -> Unit {
    override fun invoke(emit: (String) -> Unit) {
        emit("GlobalPinMemberEntity")
    }
}
