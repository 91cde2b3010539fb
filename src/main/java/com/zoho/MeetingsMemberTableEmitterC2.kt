/*
 * Calls the supplied emit callback once, with the table name MeetingsMemberEntity.
 */
package com.zoho

object MeetingsMemberTableEmitterC2 : ((String) -> Unit) -> Unit {
    override fun invoke(emit: (String) -> Unit) {
       emit("MeetingsMemberEntity")
    }
}
