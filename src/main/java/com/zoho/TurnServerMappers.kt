package com.zoho

import com.zoho.rtcp_core.connection.IceServer
import com.zoho.rtcp_core.rtcp.TurnServer

/**
 * Maps this turn server to a single-entry list of [IceServer]s.
 */
fun TurnServer.toIceServers(): ArrayList<IceServer> {
    // The result always holds exactly one entry built from this server's fields.
    val iceServers = ArrayList<IceServer>()
    iceServers.add(
        IceServer(
            servers,
            userName,
            credential
        )
    )

    return iceServers
}
