/*
 * Yields peerConnection's stats, or null when peerConnection or the getStats result is null.
 */
package com.zoho

internal class GetStatsLambda(private val owner: DownStreamConnection) {
    suspend operator fun invoke() = owner.peerConnection?.getStats()?.stats
}
