package com.zoho

import com.zoho.rtcp_core.connection.IceConnectionState

/**
 * Reports an ICE connection state change of an upstream connection to the session's log, under
 * the step the connection is in and the media it sends.
 */
internal class IceConnectionStateChangeAction(
    private val timeMillis: Long,
    private val connection: CallConnection,
    private val state: IceConnectionState,
) {
    suspend operator fun invoke() {
        RtcpAnalytics.reportIceConnectionState(
            timeMillis,
            connection.currentSubCategory,
            connection.mediaConnectionMode.upstreamMetric(),
            connection::class.simpleName,
            "$state mediaConnectionMode=${connection.mediaConnectionMode}, isReconnect=${connection.isUnused}",
            state
        ) { connection.peerStats() }
    }
}

/** The log label of an upstream connection of this media. */
internal fun ConnectionMode.upstreamMetric(): TextValue = when (this) {
    ConnectionMode.MEDIA_AUDIO -> AudioUpstreamMetric("AUDIO_UPSTREAM")
    ConnectionMode.MEDIA_VIDEO -> VideoUpstreamType("VIDEO_UPSTREAM")
    ConnectionMode.MEDIA_SCREEN_SHARE -> ScreenShareUpstream("SS_UPSTREAM")
}

/** The log label of a downstream connection of this media. */
internal fun MediaConnectionMode.downstreamMetric(): TextValue = when (this) {
    MediaConnectionMode.AUDIO -> AudioDownstreamType("AUDIO_DOWNSTREAM")
    MediaConnectionMode.VIDEO -> VideoDownstreamSource("VIDEO_DOWNSTREAM")
    MediaConnectionMode.SCREEN_SHARE -> LogTag("SS_DOWNSTREAM")
}
