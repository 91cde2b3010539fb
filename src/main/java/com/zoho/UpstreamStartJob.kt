/*
 * Reports an INTERMEDIATE-level upstream metric with the start time, the connection's current
 * sub-category and the listener. The metric kind follows the connection's media mode.
 */
package com.zoho

import kotlin.NoWhenBranchMatchedException

internal class UpstreamStartJob(private val startTime: Long, private val stream: CallConnection, private val listener: LabelValue?) {
    operator fun invoke() {
        val stateTracker = stream.currentSubCategory
        // Maps by the enum ordinal, so ordinal 0 is audio, 1 is video and 2 is screen share.
        // Reordering the enum constants changes this mapping, and any other ordinal throws.
        val streamKind: TextValue = when (stream.mediaConnectionMode.ordinal) {
            0 -> AudioUpstreamMetric("AUDIO_UPSTREAM")
            1 -> VideoUpstreamType("VIDEO_UPSTREAM")
            2 -> ScreenShareUpstream("SS_UPSTREAM")
            else -> throw NoWhenBranchMatchedException()
        }
        RtcpAnalytics.reportMessage(startTime, stateTracker, LogLevel.INTERMEDIATE, streamKind, listener)
    }
}
