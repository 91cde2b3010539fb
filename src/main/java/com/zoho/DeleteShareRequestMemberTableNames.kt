/*
 * Passes the single table name ShareRequestMemberEntity to the given emit callback.
 */
package com.zoho

internal object DeleteShareRequestMemberTableNames : ((String) -> Unit) -> Unit {
    override fun invoke(emit: (String) -> Unit) {
        emit(
            "ShareRequestMemberEntity"
        )
    }
}
