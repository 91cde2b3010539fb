/*
 * Reports the single table name WaitingRequestMemberEntity to the given callback once per call.
 */
package com.zoho

object WaitingRequestMemberTables : (((String) -> Unit)) -> Unit {
    override fun invoke(emit: (String) -> Unit) {
        emit("WaitingRequestMemberEntity")
    }
}
