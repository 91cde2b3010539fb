/*
 * Resumes a suspended stats request with the delivered native report wrapped in RtcStatsReport; a
 * null report throws instead of resuming.
 */
package com.zoho.rtcp_core.connection

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import org.webrtc.RTCStatsReport

internal class RtcStatsCollectorCallback(private val continuation: Continuation<RtcStatsReport>) :
    org.webrtc.RTCStatsCollectorCallback {

    override fun onStatsDelivered(report: RTCStatsReport?) {
        continuation.resume(RtcStatsReport(report!!))
    }
}
