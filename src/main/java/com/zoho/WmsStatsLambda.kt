/*
 * Sends a stats map over WMS as an rtcpclientstats message, addressed to the session user and
 * keyed by conference id. It does nothing if no dispatcher is configured.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper

internal class WmsStatsLambda(
    private val meetingController: ConferenceController, private val meetingSessionInfo: MeetingSessionInfo
) : (Map<String, Any?>) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(data: Map<String, Any?>) {
        val wmsMessageDispatcher = meetingController.wmsConfiguration?.wmsMessageDispatcher
        if (wmsMessageDispatcher != null) {
            // The user, the user id and the conference id are all asserted non-null, so a missing
            // one throws.
            val user = meetingSessionInfo.user!!
            val confId = meetingSessionInfo.confId!!
            wmsMessageDispatcher.invoke(
                user.userId!!, "rtcpclientstats", hashMapOf("rtcp_rkey" to confId), ResponseMapper.serializer.encodeToString(MapAnySerializer(), data.toMap() as Map<String, Any>)
            )
        }
    }
}
