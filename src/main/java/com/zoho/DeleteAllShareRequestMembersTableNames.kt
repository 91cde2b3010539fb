/*
 * Hands the ShareRequestMemberEntity table name to the given callback once.
 */
package com.zoho

object DeleteAllShareRequestMembersTableNames : ((String) -> Unit) -> Unit {
    override fun invoke(queryEmitter: (String) -> Unit) = queryEmitter("ShareRequestMemberEntity")
}
