/*
 * Holds a TURN user name, credential and server list, with a toString that prints all three.
 */
package com.zoho.rtcp_core.rtcp

class TurnServer(
    val userName: String,
    val credential: String,
    val servers: List<String>
) {
    override fun toString(): String {
        return "userName = $userName; credential = $credential; servers = $servers"
    }
}
