package com.zoho

suspend fun handleIceConnected(
        getMap: suspend () -> Map<*, *>?,
        sessionMetadata: MeetingSessionMetadata,
        timestamp: Long,
        subCategory: SubCategory,
        logLevel: LogLevel2,
        logDetail: TextValue,
        localCandidateId: String,
        remoteCandidateId: String
    ) {
        val sb = StringBuilder()
        // A null map skips the pair lookup, leaving the message as plain "ICE_CONNECTED".
        val selectedPair = getMap()?.let {
            sessionMetadata.findSelectedCandidatePair(it, localCandidateId, remoteCandidateId)
        }
        if (selectedPair != null) {
            // A pair (A, B) gives "A_B_ICE_CONNECTED", and a null side is dropped along with its
            // underscore.
            selectedPair.first?.let { sb.append(it).append("_") }
            selectedPair.second?.let { sb.append(it).append("_") }
        }
        LogMessage("ICE_CONNECTED")
        sb.append("ICE_CONNECTED")
        sessionMetadata.logEvent(
            timestamp,
            subCategory,
            logLevel,
            null,
            logDetail,
            LogMessage(sb.toString()),
            false,
            null
        )
    }
