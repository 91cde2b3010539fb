/*
 * Logs an ICE-disconnect event labelled with the selected candidate pair. It reads stats through
 * block and passes them to SessionLogger.findSelectedCandidatePair with firstKey and secondKey.
 * Each non-null element of that pair, followed by "_", goes before "ICE_DISCONNECTED".
 */
package com.zoho

import com.zoho.rtcp_core.connection.RtcStats

internal class IceDisconnectReporter(
    private val block: suspend () -> Map<String, RtcStats>?,
    private val eventLogger: SessionLogger,
    private val startTime: Long,
    private val action: SubCategory,
    private val stage: LogLevel,
    private val context: TextValue?,
    private val firstKey: String,
    private val secondKey: String
) {

    suspend fun report() {
        val value = StringBuilder()
        block()?.let { stats ->
            val selectedPair = SessionLogger.findSelectedCandidatePair(
                stats, firstKey, secondKey
            )
            selectedPair?.let {
                it.first?.let { first ->
                    value.append(first).append("_")
                }
                it.second?.let { second ->
                    value.append(second).append("_")
                }
            }

        }

        // With the pair ("a", "b") the label is "a_b_ICE_DISCONNECTED"; with null stats or no pair
        // it is just "ICE_DISCONNECTED".
        value.append("ICE_DISCONNECTED")
        eventLogger.logEvent(
            startTime, action, stage, null, context, IceDisconnectedState(value.toString()), false, null
        )
    }
}
