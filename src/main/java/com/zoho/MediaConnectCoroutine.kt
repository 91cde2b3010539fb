/*
 * Reports an ICE connection state of a downstream media connection to analytics, with the timeout,
 * the telemetry sub-category, the metric for the connection mode, the runtime class name and a
 * summary message.
 */
package com.zoho

import com.zoho.rtcp_core.connection.IceConnectionState
import kotlin.NoWhenBranchMatchedException

internal class MediaConnectCoroutine(
    private val timeoutMillis: Long,
    private val mediaConnection: DownStreamConnection,
    private val iceState: IceConnectionState
) {
    suspend fun execute() {
        val telemetrySubCategory = mediaConnection.subCategory
        val telemetryTag: TextValue = mediaConnection.mediaConnectionMode.downstreamMetric()
        val className = mediaConnection::class.simpleName
        val message = "$iceState mediaConnectionMode=${mediaConnection.mediaConnectionMode}, isReconnect=${mediaConnection.reconnecting}"
        // The trailing lambda lets the reporter fetch this connection's stats only when it invokes
        // it.
        RtcpAnalytics.reportIceConnectionState(timeoutMillis, telemetrySubCategory, telemetryTag, className, message, iceState) { GetStatsLambda(mediaConnection)() }
    }
}
