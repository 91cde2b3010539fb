/*
 * Returns the peer connection's stats, or null when the connection or its report is missing.
 */
package com.zoho

internal class StatsReportFetcher(private val holder: CallConnection) {
  suspend operator fun invoke(): Any? {
    val peerConnection = holder.peerConnection ?: return null
    return peerConnection.getStats()?.stats
  }
}
