package com.zoho

import com.zoho.rtcp_core.connection.RtcStats

/**
 * Builds an ICE_CHECKING label, prefixed with the values taken from the
 * connection stats for the given keys, and logs it as an [IceState].
 */
internal class IceCheckingTask(
    private val block: suspend () -> Map<String, RtcStats>?,
    private val connectionController: SessionLogger,
    private val timeout: Long,
    private val action: SubCategory,
    private val phase: LogLevel,
    private val streamTarget: TextValue?,
    private val primaryKey: String,
    private val secondaryKey: String,
) {

    /**
     * Fetches the stats, builds the label and logs it.
     */
    suspend fun execute() {
        val builder = StringBuilder()

        // Fetch the connection stats.
        val stats = block()
        // Null stats leave the label as plain ICE_CHECKING.
        if (stats != null) {
            val foundParams = SessionLogger.findSelectedCandidatePair(stats, primaryKey, secondaryKey)
            // Each non-null value of the pair is appended with a trailing underscore, so values
            // "a" and "b" give "a_b_ICE_CHECKING"; a null side is skipped without leaving an empty
            // segment.
            if (foundParams != null) {
                foundParams.first?.let { builder.append(it).append("_") }
                foundParams.second?.let { builder.append(it).append("_") }
            }
        }
        IceCheckingState("ICE_CHECKING")
        builder.append("ICE_CHECKING")
        connectionController.logEvent(
            timeout,
            action,
            phase,
            null,
            streamTarget,
            IceCheckingState(builder.toString()),
            false,
            null
        )
    }
}
