/*
 * Passes the single table name MeetingsMemberEntity to the supplied emit callback.
 */
package com.zoho

object MeetingsMemberTableNotifier : (
    (String) -> Unit
) -> Unit {
    override fun invoke(emit: (String) -> Unit) {
        emit("MeetingsMemberEntity")
    }
}
