/*
 * Invokes the supplied callback a single time, passing MeetingsMemberEntity.
 */
package com.zoho

object MemberEntityTableObserver : ((String) -> Unit) -> Unit {
    public override operator fun invoke(emit: (String) -> Unit): Unit {
        emit("MeetingsMemberEntity")
    }
}
