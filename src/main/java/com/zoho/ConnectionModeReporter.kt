package com.zoho

import com.zoho.rtcp_core.connection.IceConnectionState

/**
 * Reports the current ICE connection state.
 **/
internal class ConnectionModeReporter(
    val timeout: Long,
    val mediaConnection: CallConnection,
    val iceState: IceConnectionState
) {

    suspend operator fun invoke() {

        // Peer statistics are read only when the reporter lambda runs.
        RtcpAnalytics.reportIceConnectionState(
            timeout,

            mediaConnection.currentSubCategory,
            // Upstream type chosen by the ordinal of the connection mode
            when (mediaConnection.mediaConnectionMode.ordinal) {
                // The branch depends only on ordinal, so reordering the enum changes the upstream
                // type. A fourth mode would throw until a branch is added.
                0 -> AudioUpstreamMetric("AUDIO_UPSTREAM")
                1 -> VideoUpstreamType("VIDEO_UPSTREAM")
                2 -> ScreenShareUpstream("SS_UPSTREAM")
                else -> throw NoWhenBranchMatchedException()
            },
            mediaConnection::class.simpleName,
            "$iceState mediaConnectionMode=${mediaConnection.mediaConnectionMode}, isReconnect=${mediaConnection.isUnused}",
            iceState,
            {
                mediaConnection.peerStats()
            }
        )
    }
}
