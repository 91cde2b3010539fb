/*
 * Wraps a native RTCStatsReport, turning each stats entry into an RtcStats under the same key; a
 * null entry throws.
 */
package com.zoho.rtcp_core.connection

import org.webrtc.RTCStatsReport

class RtcStatsReport(val native: RTCStatsReport) {
    val timestampUs: Long = native.timestampUs.toLong()
    val stats: Map<String, RtcStats> = native.statsMap.mapValues { RtcStats(it.value!!) }
    override fun toString(): String = native.toString()
}
