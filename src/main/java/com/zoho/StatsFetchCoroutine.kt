/*
 * Returns the owner's peer connection stats, or null without a connection.
 */
package com.zoho

internal class StatsFetchCoroutine(private val owner: WebRtcConnectionManager) {
    suspend fun execute() = owner.peerConnection?.getStats()?.stats
}
