package com.zoho

import kotlinx.coroutines.delay

/**
 * Aggregates and sends all pending ICE candidates via the SDP handler after a one-second delay.
 */
internal suspend fun flushIceCandidates(connection: CallConnection) {
    // Waiting one second lets candidates gathered meanwhile go out as a single batch.
    delay(1000L)

    // With no candidate list or no sdpHandler, nothing is sent, and any pending candidates are
    // still cleared.
    val currentIceCandidates = connection.iceCandidates
    if (currentIceCandidates != null) {
        val sdpHandler = connection.sdpHandler
        if (sdpHandler != null) {
            val mappedCandidates = currentIceCandidates.map { it.candidate }
            
            sdpHandler.invoke(
                mappedCandidates, 
                connection.isUnused, 
                connection.currentSubCategory
            )
        }
    }

    // Clear the pending ICE candidates
    connection.iceCandidates?.clear()
}
