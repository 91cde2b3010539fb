/*
 * Reports MeetingsMemberEntity as the only table, through one emit call.
 */
package com.zoho

object MemberEntityTableWatcher : ((String) -> Unit) -> Unit {
    public override operator fun invoke(emit: (String) -> Unit): Unit {
        emit("MeetingsMemberEntity")
    }
}
