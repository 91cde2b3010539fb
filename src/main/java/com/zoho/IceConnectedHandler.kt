/*
 * Logs an ICE_CONNECTED event whose text names the selected candidate pair. The stats map from
 * getMap is searched for the pair that matches the given candidate ids, and the pair's parts that
 * are present come before the event name.
 */
package com.zoho

import com.zoho.rtcp_core.connection.RtcStats

internal suspend fun handleIceConnected(
        getMap: suspend () -> Map<String, RtcStats>?,
        sessionMetadata: SessionLogger,
        timestamp: Long,
        subCategory: SubCategory,
        logLevel: LogLevel,
        logDetail: TextValue?,
        localCandidateId: String,
        remoteCandidateId: String
    ) {
        val sb = StringBuilder()
        val selectedPair = getMap()?.let {
            SessionLogger.findSelectedCandidatePair(it, localCandidateId, remoteCandidateId)
        }
        // For a pair ("L1", "R1") the text is "L1_R1_ICE_CONNECTED"; with no stats map or no
        // matching pair it is just "ICE_CONNECTED".
        if (selectedPair != null) {
            selectedPair.first?.let { sb.append(it).append("_") }
            selectedPair.second?.let { sb.append(it).append("_") }
        }
        SignalingMessage("ICE_CONNECTED")
        sb.append("ICE_CONNECTED")
        sessionMetadata.logEvent(
            timestamp,
            subCategory,
            logLevel,
            null,
            logDetail,
            SignalingMessage(sb.toString()),
            false,
            null
        )
    }
