package com.zoho

/**
 * Emits the SpotLightMemberEntity table name to the given table provider callback.
 */
internal object SpotLightMemberTableNames :
    ((String) -> Unit) -> Unit {
    /**
     * Used as a notifyQueries table provider. It emits exactly one table name.
     */
    override operator fun invoke(emit: (String) -> Unit) {
        emit("SpotLightMemberEntity")
    }
}
