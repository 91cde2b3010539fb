package com.zoho

import com.zoho.rtcp_core.connection.PeerConnectionState

class UpstreamConnectionJob(
    private val callId: Long,
    private val mediaConnection: CallConnection,
    private val state: PeerConnectionState
) {

    suspend fun run() {
        val subCategory = mediaConnection.subCategory
        with(LogLevel2) {
            // This when must stay exhaustive over the upstream modes, so adding a mode breaks
            // compilation until it gets a metric.
            val metric = when(mediaConnection.mediaConnectionMode) {
                MediaConnectionMode.AUDIO_UPSTREAM -> AudioUpstreamMetric("AUDIO_UPSTREAM")
                MediaConnectionMode.VIDEO_UPSTREAM -> VideoUpstreamMetric("VIDEO_UPSTREAM")
                MediaConnectionMode.SS_UPSTREAM -> ScreenShareUpstreamMetric("SS_UPSTREAM")
            }

            // simpleName is null for anonymous or local classes, so the name may be absent.
            val connectionName = mediaConnection::class.simpleName
            val connectionInfo = "$state mediaConnectionMode=${mediaConnection.mediaConnectionMode}, isReconnect=${mediaConnection.isRetrying}"
            val reportFetcher = ReportFetcher(mediaConnection)

            RtcpAnalytics.reportPeerConnectionState(
                callId, subCategory, metric, connectionName, connectionInfo, state, reportFetcher
            )
        }
    }
}
