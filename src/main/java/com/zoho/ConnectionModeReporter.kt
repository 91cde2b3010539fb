package com.zoho

import com.zoho.rtcp_core.connection.IceConnectionState
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

/**
 * Reports the current ICE connection state.
 **/
class ConnectionModeReporter(
    val timeout: Long,
    val mediaConnection: CallConnection,
    val iceState: IceConnectionState
) {

    suspend operator fun invoke() {

        // Peer statistics are encoded only when the reporter lambda runs. A null result gives
        // null, not an empty JSON object.
        RtcpAnalytics.reportIceConnectionState(
            timeout,

            currentSubCategory = mediaConnection.currentSubCategory,
            // Upstream type chosen by the ordinal of the connection mode
            type = when (mediaConnection.mediaConnectionMode.ordinal) {
                // The branch depends only on ordinal, so reordering the enum changes the upstream
                // type. A fourth mode would throw until a branch is added.
                0 -> AudioUpstreamType("AUDIO_UPSTREAM")
                1 -> VideoUpstreamType("VIDEO_UPSTREAM")
                2 -> ScreenShareUpstreamType("SS_UPSTREAM")
                else -> throw NoWhenBranchMatchedException()
            },
            mediaConnectionName = mediaConnection::class.simpleName,
            mediaConnectionMode = "$iceState mediaConnectionMode=${mediaConnection.mediaConnectionMode}, isReconnect=${mediaConnection.isUnusedFlag}",
            currentState = iceState,
            peerStatisticsReporter = {
                mediaConnection.peerStatistics()?.let { json ->
                    Json.encodeToString(serializer<Map<String, String?>>(), json)
                }
            }
        )
    }
}
