/*
 * Runs a stats-fetching block and builds a failure label from the selected candidate pair found in
 * the returned stats. It then logs that label once as a FailedInfo event through the
 * SessionLogger, using the stored start time, source, category and log info.
 */
package com.zoho

import com.zoho.rtcp_core.connection.RtcStats

internal class FailedReportCoroutine(
    private val block: suspend () -> Map<String, RtcStats>?,
    private val reporter: SessionLogger,
    private val startTime: Long,
    private val source: SubCategory,
    private val category: LogLevel,
    private val logInfo: TextValue?,
    private val tag: String,
    private val message: String,
) {
    suspend fun run() {
        val value = block()
        val builder = StringBuilder()
        // If the block returns null, the lookup is skipped and the label is just "FAILED".
        val findSelectedCandidatePair = value?.let { statsMap ->
            SessionLogger.findSelectedCandidatePair(statsMap, tag, message)
        }
        if (findSelectedCandidatePair != null) {
            // Each part of the pair that is present is followed by an underscore; for example,
            // first "a" and second null give "a_FAILED".
            val first = findSelectedCandidatePair.first
            if (first != null) {
                builder.append(first)
                builder.append("_")
            }
            val second = findSelectedCandidatePair.second
            if (second != null) {
                builder.append(second)
                builder.append("_")
            }
        }
        FailedInfo("FAILED")
        builder.append("FAILED")
        val text = builder.toString()
        reporter.logEvent(startTime, source, category, null, logInfo, FailedInfo(text), false, null)
    }
}
