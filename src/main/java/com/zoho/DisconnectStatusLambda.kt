/*
 * Builds a disconnect status string from connection stats and logs it as one event. execute awaits
 * the stats block and asks SessionLogger.findSelectedCandidatePair for up to two parts, using
 * firstPart and secondPart. It joins the non-null parts with trailing underscores, appends the
 * value of a DisconnectedInfo built from "DISCONNECTED", and passes the result to store.logEvent
 * with the captured time, category, level and listener.
 */
package com.zoho

import com.zoho.rtcp_core.connection.RtcStats

internal class DisconnectStatusLambda(
    private val block: suspend () -> Map<String, RtcStats>?,
    private val store: SessionLogger,
    private val startTime: Long,
    private val audioAction: SubCategory,
    private val status: LogLevel,
    private val listener: TextValue?,
    private val firstPart: String,
    private val secondPart: String,
) {

    suspend fun execute() {
        val statusParts = StringBuilder()

        val selectedPairAndTransport = block()
        if (selectedPairAndTransport != null) {
            val localCandDetails = SessionLogger.findSelectedCandidatePair(selectedPairAndTransport, firstPart, secondPart)

            localCandDetails?.let {
                it.first?.let { part -> statusParts.append(part).append("_") }
                it.second?.let { part -> statusParts.append(part).append("_") }
            }
        }

        statusParts.append(DisconnectedInfo("DISCONNECTED").value)
        val additionalInfo = DisconnectedInfo(statusParts.toString())

        store.logEvent(
            startTime,
            audioAction,
            status,
            null,
            listener,
            additionalInfo,
            false,
            null
        )
    }
}
