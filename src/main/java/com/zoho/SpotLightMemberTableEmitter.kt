/*
 * Hands the SpotLightMemberEntity table name to the given callback once.
 */
package com.zoho

object SpotLightMemberTableEmitter : ((String) -> Unit) -> Unit {
    override fun invoke(queryEmitter: (String) -> Unit) = queryEmitter("SpotLightMemberEntity")
}
