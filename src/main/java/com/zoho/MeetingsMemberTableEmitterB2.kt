/*
 * Hands MeetingsMemberEntity, and no other table, to the emit callback it receives.
 */
package com.zoho

object MeetingsMemberTableEmitterB2 : ((String) -> Unit) -> Unit {
    override fun invoke(emit: (String) -> Unit) {
       emit("MeetingsMemberEntity")
    }
}
