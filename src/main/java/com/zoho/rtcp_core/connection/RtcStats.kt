/*
 * Wraps a native RTCStats, reading its timestamp as Long, type, id and members once at
 * construction.
 */
package com.zoho.rtcp_core.connection

import org.webrtc.RTCStats

class RtcStats(val native: RTCStats) {
    val timestampUs: Long = native.timestampUs.toLong()
    val type: String = native.type
    val id: String = native.id
    val members: Map<String, Any> = native.members
    override fun toString(): String = native.toString()
}
