/*
 * Logs a CLOSED event for a call. When stats are available, the event is prefixed with the
 * selected ICE candidate pair for the given room and user.
 */
package com.zoho

import com.zoho.rtcp_core.connection.RtcStats

internal class ClosedStateReporter(
    private val reporter: SessionLogger,
    private val callId: Long,
    private val category: SubCategory,
    private val level: LogLevel,
    private val callRecord: TextValue?,
    private val roomId: String,
    private val userId: String,
    private val block: suspend () -> Map<String, RtcStats>?
) {
    suspend fun report() {
        val closedValues = StringBuilder()
        val statsData = block()
        if (statsData != null) {
            // Each non-null half of the pair is followed by an underscore. For example, halves a
            // and b give a_b_CLOSED, while a null stats result gives just CLOSED.
            SessionLogger.findSelectedCandidatePair(statsData, roomId, userId)?.let { pair ->
                pair.first?.let { closedValues.append(it).append("_") }
                pair.second?.let { closedValues.append(it).append("_") }
            }
        }

        ClosedState("CLOSED")
        closedValues.append("CLOSED")

        reporter.logEvent(
            callId,
            category,
            level,
            null,
            callRecord,
            ClosedState(closedValues.toString()),
            false,
            null
        )
    }
}
