/*
 * Each invoke passes the literal GlobalPinMemberEntity to the given callback exactly once.
 */
package com.zoho

internal data object GlobalPinMemberFilter : Function1<(String) -> Unit, Unit> {
    override operator fun invoke(emit: (String) -> Unit) {
        emit("GlobalPinMemberEntity")
    }
}
