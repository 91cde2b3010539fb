package com.zoho

/**
 * Reports an intermediate timing point for this downstream through [RtcpAnalytics.reportMessage],
 * with the log step chosen from the downstream's connection mode.
 */
internal class PunchDownstreamLambda(
    private val timestamp: Long,
    private val stream: DownStreamConnection,
    private val listener: LabelValue
) {
    suspend operator fun invoke() {
        // This when is used as a value, so it must cover every connection mode; a new mode needs
        // its own step here.
        val timeLogStep = when (stream.mediaConnectionMode) {
            MediaConnectionMode.DOWNSTREAM_AUDIO -> AudioDownstreamType("AUDIO_DOWNSTREAM")
            MediaConnectionMode.DOWNSTREAM_VIDEO -> VideoDownstreamSource("VIDEO_DOWNSTREAM")
            MediaConnectionMode.DOWNSTREAM_SCREEN_SHARE -> LogTag("SS_DOWNSTREAM")
        }
        // Always reported as an intermediate point, never as an end.
        RtcpAnalytics.reportMessage(
            timestamp = timestamp,
            subCategory = stream.subCategory,
            messageType = LogLevel2.INTERMEDIATE,
            timeLogStep = timeLogStep,
            extra = listener
        )
    }
}
