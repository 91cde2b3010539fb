/*
 * Fetches stats from the session's current peer connection, returning null when the session has
 * none.
 */
package com.zoho

import com.zoho.rtcp_core.connection.RtcStatsReport

internal class ConnectionStatsFetcher(private val session: CallConnection) : suspend () -> RtcStatsReport? {

    override suspend fun invoke(): RtcStatsReport? {
        val peerConnection = session.peerConnection ?: return null
        return peerConnection.getStats()
    }
}
