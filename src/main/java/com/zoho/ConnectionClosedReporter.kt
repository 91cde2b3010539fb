/*
 * Logs a closed ICE connection as one session event whose reason names the selected candidate pair
 * from the current stats.
 */
package com.zoho

import com.zoho.rtcp_core.connection.RtcStats

internal class ConnectionClosedReporter(
    private val getConnectionStats: suspend () -> Map<String, RtcStats>?,
    private val sessionLogger: SessionLogger,
    private val currentTimeMillis: Long,
    private val subCategory: SubCategory,
    private val category: LogLevel,
    private val entityTag: TextValue?,
    private val iceCandidatePair: String,
    private val candidatePair: String
) {

    suspend fun report() {
        val reason = buildString {
            // Stats are read when report runs; with null stats or no selected pair, the reason is
            // just ICE_CLOSED.
            val connectionStats = getConnectionStats.invoke()
            connectionStats?.let {
                // Each non-null side is appended with an underscore, so local L and remote R give
                // L_R_ICE_CLOSED, and remote R alone gives R_ICE_CLOSED.
                SessionLogger.findSelectedCandidatePair(
                    connectionStats,
                    iceCandidatePair,
                    candidatePair
                )?.let { (localCandidate, remoteCandidate) ->
                    localCandidate?.let { append(localCandidate).append("_") }
                    remoteCandidate?.let { append(remoteCandidate).append("_") }
                }
            }
            // The closed marker always ends the reason, after the selected candidate pair if any.
            IceClosedValue("ICE_CLOSED")
            append("ICE_CLOSED")
        }

        // The event carries the time given at construction, not the time report runs.
        sessionLogger.logEvent(
            currentTimeMillis,
            subCategory,
            category,
            null,
            entityTag,
            IceClosedValue(reason),
            false,
            null
        )
    }

}
