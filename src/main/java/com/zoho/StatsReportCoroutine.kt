/*
 * Samples a connection's stats at a fixed interval and hands full batches to a reporter.
 * ClientStatsReporter holds the shared state: pendingStats collects entries, statsParams carries
 * the outgoing payload, and sampleCount, intervalMillis, timeMillisProvider and reporter drive the
 * loop. reportMapper joins each raw report with the layout and three stream-id maps into one
 * entry.
 */
package com.zoho

import com.zoho.rtcp_core.connection.RtcStatsReport
import com.zoho.rtcplatform.meetingsclient.domain.entities.MeetingLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Takes one stats sample per interval and reports the batch once sampleCount samples are collected.
internal class StatsReportCoroutine(
    private val scope: CoroutineScope,
    private val statsHolder: ClientStatsReporter,
    private val reportMapper: (
        ConnectionType,
        MediaType,
        MeetingLayout,
        Map<String, String>,
        Map<String, String>,
        Map<String, String>,
        RtcStatsReport
    ) -> Any
) {
    suspend operator fun invoke() {
        do {
            if (!scope.isActive) break

            val report = statsHolder.getPeerConnectionStats()

            if (report != null) {
                // Keyed by the current millis as a string, so two samples in the same millisecond
                // share one key and count once.
                statsHolder.pendingStats[statsHolder.timeMillisProvider().toString()] =
                    reportMapper(
                        statsHolder.connectionType,
                        statsHolder.mediaType,
                        statsHolder.getCurrentLayout(),
                        statsHolder.getStreamIdSSRCMap().stringMap(),
                        statsHolder.getStageStreamIdUserIdMap().stringMap(),
                        statsHolder.getGridStreamIdUserIdMap().stringMap(),
                        report
                    )
            }

            // With sampleCount 5, the fifth stored entry triggers a send; a null report adds
            // nothing but still waits one interval.
            if (statsHolder.pendingStats.size == statsHolder.sampleCount) {
                val reportStats = statsHolder.reporter
                // Copying with toMap keeps the sent stats intact after pendingStats is cleared
                // below.
                statsHolder.statsParams.put(
                    "stats",
                    statsHolder.pendingStats.toMap()
                )
                statsHolder.statsParams.put(
                    "time",
                    statsHolder.timeMillisProvider()
                )
                reportStats(statsHolder.statsParams.toMap())
                statsHolder.pendingStats.clear()
            }

            delay(statsHolder.intervalMillis)
        } while (scope.isActive)
    }
}
