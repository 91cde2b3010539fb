/*
 * Passes the fixed name "GlobalPinMemberEntity" to whatever emit callback it receives.
 */
package com.zoho

internal object GlobalPinMemberEmitter : ((String) -> Unit) -> Unit {
    override fun invoke(emit: (String) -> Unit) {
        emit("GlobalPinMemberEntity")
    }
}
