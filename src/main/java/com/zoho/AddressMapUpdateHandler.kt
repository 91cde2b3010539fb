/*
 * Stores the incoming map of keys to objects holding an "ip" string and an "isWhiteListed" flag on
 * the controller state, and adds one IP state per entry to the shared reachability report. After
 * all entries are added, it marks the report completed, emits a copy, and sends the raw map to
 * analytics and the debug log.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.entities.MediaServerReachabilityReport
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

internal class AddressMapUpdateHandler(private val controller: ConferenceController) : (JsonObject) -> Unit {
    override fun invoke(addressMap: JsonObject) {
        controller.state.extraParams = addressMap
        // Each entry needs a boolean "isWhiteListed" and an "ip" with at least one colon. A
        // missing key fails at !!. With no colon the index size-2 is -1, so "a:b" yields "b" then
        // "a", but "a" throws.
        addressMap.forEach { t ->
            // "ip" is colon-separated: the last part and the one before it are reported
            controller.state.reachabilityReport.addIPState(
                t.key,
                t.value.jsonObject["ip"]?.jsonPrimitive?.content!!.split(":").last(),
                t.value.jsonObject["ip"]?.jsonPrimitive?.content!!.split(":").let { it[it.size - 2] },
                if (t.value.jsonObject["isWhiteListed"]?.jsonPrimitive?.boolean!!) MediaServerReachabilityReport.MediaServerIPState.Status.ALLOWED
                else MediaServerReachabilityReport.MediaServerIPState.Status.BLOCKED,
            )
        }
        controller.state.reachabilityReport.updateStatus(MediaServerReachabilityReport.Status.COMPLETED)
        // The status is set before the emit, so the emitted copy already reads COMPLETED.
        controller.state.mutableReachability.tryEmit(controller.state.reachabilityReport.getCopy())
        RtcpAnalytics.reportMessage(
            controller.getServerTimeMillis(),
            SubCategory.IP_VERSION_INFO,
            LogLevel.INTERMEDIATE,
            OtherAdditionalInfo(addressMap.toString()),
        )

        RTCPMeetingsClient.logger?.logD("MediaServerReachability", "addressMap=$addressMap")
    }
}
