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
        val timeLogStep = stream.mediaConnectionMode.downstreamMetric()
        // Always reported as an intermediate point, never as an end.
        RtcpAnalytics.reportMessage(timestamp, stream.subCategory, LogLevel.INTERMEDIATE, timeLogStep, listener)
    }
}
