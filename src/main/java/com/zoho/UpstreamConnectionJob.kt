/*
 * Reports a media connection's peer-connection state to analytics, tagged with the call id, the
 * current subcategory and a metric chosen from the connection mode.
 */
package com.zoho

import com.zoho.rtcp_core.connection.PeerConnectionState

internal class UpstreamConnectionJob(
    private val callId: Long,
    private val mediaConnection: CallConnection,
    private val state: PeerConnectionState
) {

    suspend fun run() {
        val subCategory = mediaConnection.currentSubCategory
        run {
            val metric = mediaConnection.mediaConnectionMode.upstreamMetric()

            val connectionName = mediaConnection::class.simpleName
            val connectionInfo = "$state mediaConnectionMode=${mediaConnection.mediaConnectionMode}, isReconnect=${mediaConnection.isUnused}"

            // Stats go in as a lambda, so peerStats runs only if the reporter calls it.
            RtcpAnalytics.reportPeerConnectionState(
                callId, subCategory, metric, connectionName, connectionInfo, state
            ) { mediaConnection.peerStats() }
        }
    }
}
