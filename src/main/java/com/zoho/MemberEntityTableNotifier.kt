/*
 * Calls the given emitter once with the table name MeetingsMemberEntity.
 */
package com.zoho

object MemberEntityTableNotifier  : ((String) -> Unit) -> Unit {
    public override operator fun invoke(emit: (String) -> Unit): Unit {
        emit("MeetingsMemberEntity")
    }
}
