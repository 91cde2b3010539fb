/*
 * Passes the single table name ShareRequestMemberEntity to the supplied emit callback.
 */
package com.zoho

internal class InsertShareRequestMemberTableNames : Function1<Function1<String, Unit>, Unit> {
    override fun invoke(emit: (String) -> Unit) {
        emit("ShareRequestMemberEntity")
    }
}
