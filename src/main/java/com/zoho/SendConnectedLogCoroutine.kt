package com.zoho

private suspend fun sendConnectedLog(
    block: suspend () -> Map<String, String>?,
    connection: SessionLogger,
    time: Long,
    subCategory: SubCategory,
    logLevel: LogLevel2,
    category: TextValue,
    id: String,
    type: String
) {
    // This builds text such as "A_B_CONNECTED": each present part of the candidate pair, each
    // followed by an underscore, then CONNECTED.
    val report = StringBuilder()
    // If the stats or the pair are missing, the state is just "CONNECTED".
    block()?.let { stats ->
        connection.findSelectedCandidatePair(stats, id, type)?.let { pair ->
            pair.first?.let { first ->
                report.append(first).append("_")
            }
            pair.second?.let { second ->
                report.append(second).append("_")
            }
        }
    }
    LogDomain.ConnectedState("CONNECTED")
    report.append("CONNECTED")
    connection.logEvent(
        occurredAtTimestamp = time,
        subCategory = subCategory,
        logLevel = logLevel,
        tags = null,
        category = category,
        state = LogDomain.ConnectedState(report.toString()),
        aggregate = false,
        value = null
    )
}
