/*
 * Passes its single fixed entity name to the given emit callback whenever it is invoked.
 */
package com.zoho

object SpeakRequestMemberProvider : ((String) -> Unit) -> Unit  {
    override fun invoke(emit: (String) -> Unit) {
        emit("SpeakRequestMemberEntity")
    }
}
