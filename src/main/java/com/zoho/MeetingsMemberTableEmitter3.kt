/*
 * Passes the single table name MeetingsMemberEntity to the given emit callback.
 */
package com.zoho

object MeetingsMemberTableEmitter3 : ((String) -> Unit) -> Unit {
    override fun invoke(emit: (String) -> Unit) {
       emit("MeetingsMemberEntity")
    }
}
