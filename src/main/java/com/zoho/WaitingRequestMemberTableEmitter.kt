/*
 * Hands the WaitingRequestMemberEntity table name to the given callback once.
 */
package com.zoho

object WaitingRequestMemberTableEmitter : ((String) -> Unit) -> Unit {
    override fun invoke(queryEmitter: (String) -> Unit) = queryEmitter("WaitingRequestMemberEntity")
}
