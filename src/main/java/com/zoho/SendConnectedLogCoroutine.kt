/*
 * Builds a report string and logs it through the session logger as a ConnectedState event with the
 * given time, subcategory, level and category.
 */
package com.zoho

import com.zoho.rtcp_core.connection.RtcStats

internal suspend fun sendConnectedLog(
    block: suspend () -> Map<String, RtcStats>?,
    connection: SessionLogger,
    time: Long,
    subCategory: SubCategory,
    logLevel: LogLevel,
    category: TextValue?,
    id: String,
    type: String
) {
    val report = StringBuilder()
    // The selected candidate pair adds each non-null part followed by an underscore, so parts X
    // and Y give X_Y_CONNECTED. If there are no stats or no pair, the report is just CONNECTED.
    block()?.let { stats ->
        SessionLogger.findSelectedCandidatePair(stats, id, type)?.let { pair ->
            pair.first?.let { first ->
                report.append(first).append("_")
            }
            pair.second?.let { second ->
                report.append(second).append("_")
            }
        }
    }
    ConnectedState("CONNECTED")
    report.append("CONNECTED")
    connection.logEvent(
        time, subCategory, logLevel, null, category, ConnectedState(report.toString()), false, null
    )
}
