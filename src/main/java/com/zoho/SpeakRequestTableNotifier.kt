/*
 * Passes the SpeakRequestMemberEntity table name to the given emit callback.
 */
package com.zoho

private object SpeakRequestTableNotifier : ((String) -> Unit) -> Unit {
    override fun invoke(emit: (String) -> Unit) = emit("SpeakRequestMemberEntity")
}
