/*
 * Passes the single table name SpotLightMemberEntity to the emit callback it is given.
 */
package com.zoho

internal object SpotLightTableNotifier : ((String) -> Unit) -> Unit {
    override fun invoke(emit: (String) -> Unit) {
        emit("SpotLightMemberEntity")
    }

}
