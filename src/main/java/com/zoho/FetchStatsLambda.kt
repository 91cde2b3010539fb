package com.zoho

internal class FetchStatsLambda(private val holder: DownStreamConnection) {
    suspend operator fun invoke(): MutableList<InboundStats?>? {
        val peerConnection = holder.peerConnection
        // Null when there is no peer connection yet, or no stats.
        return peerConnection?.getStats()?.stats
    }
}
