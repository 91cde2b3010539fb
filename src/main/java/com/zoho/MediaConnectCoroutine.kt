package com.zoho

import com.zoho.rtcp_core.connection.IceConnectionState
import kotlin.NoWhenBranchMatchedException

class MediaConnectCoroutine(
    private val timeoutMillis: Long,
    private val mediaConnection: MediaConnection,
    private val iceState: IceConnectionState
) {
    suspend fun execute() {
        val telemetrySubCategory = mediaConnection.subCategory
        // Mapping by ordinal means reordering the enum changes the tags; any ordinal past 2
        // throws.
        val telemetryTag: TelemetryTag = when (mediaConnection.mediaConnectionMode.ordinal) {
            0 -> AudioTelemetryTag("AUDIO_DOWNSTREAM")
            1 -> VideoTelemetryTag("VIDEO_DOWNSTREAM")
            2 -> ScreenShareTelemetryTag("SS_DOWNSTREAM")
            else -> throw NoWhenBranchMatchedException()
        }
        val className = mediaConnection::class.simpleName
        val message = "$iceState mediaConnectionMode=${mediaConnection.mediaConnectionMode}, isReconnect=${mediaConnection.reconnecting}"
        // Stats are fetched inside the lambda passed here, not before the report call.
        reportIceStateWithTimeout(timeoutMillis, telemetrySubCategory, telemetryTag, className, message, iceState) {
            FetchStatsLambda(mediaConnection).execute()
        }
    }
}
