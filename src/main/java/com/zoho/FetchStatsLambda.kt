/*
 * Reads the holder's peer connection at call time and returns its stats map, or null when there is
 * no connection.
 */
package com.zoho

import com.zoho.rtcp_core.connection.RtcStats

internal class FetchStatsLambda(private val holder: DownStreamConnection) {
    suspend operator fun invoke(): Map<String, RtcStats>? {
        val peerConnection = holder.peerConnection
        return peerConnection?.getStats()?.stats
    }
}
