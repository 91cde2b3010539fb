/*
 * Turns a media-server reachability map into the controller's reachability report. It splits each
 * entry's ip string into IP and port and records the entry as allowed or blocked by its
 * isWhiteListed flag. It then marks the report completed and emits a copy. Finally, it sends the
 * raw map to analytics and to the client logger.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.entities.MediaServerReachabilityReport
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

internal class ReachabilityAddressMapHandler(
    private val client: ConferenceController
) : Function1<JsonObject, Unit> {
    override fun invoke(addressMap: JsonObject) {
        client.state.apply {
            // The raw map is stored before any entry is parsed, so it stays set even if a later
            // entry throws.
            extraParams = addressMap
            for (entry in addressMap.entries) {
                val key = entry.key
                // A missing ip or isWhiteListed field throws here.
                val address = entry.value.jsonObject["ip"]?.jsonPrimitive?.content!!
                val isWhiteListed = entry.value.jsonObject["isWhiteListed"]?.jsonPrimitive?.boolean!!
                // The last part is the port, the one before it the IP
                val addressSplit = address.split(":")
                reachabilityReport.addIPState(
                    key,
                    addressSplit.last(),
                    addressSplit[addressSplit.size - 2],
                    if (isWhiteListed)
                        MediaServerReachabilityReport.MediaServerIPState.Status.ALLOWED
                    else
                        MediaServerReachabilityReport.MediaServerIPState.Status.BLOCKED
                )
            }
            reachabilityReport.updateStatus(MediaServerReachabilityReport.Status.COMPLETED)
            mutableReachability.tryEmit(reachabilityReport.getCopy())

            RtcpAnalytics.reportMessage(
                client.getServerTimeMillis(),
                SubCategory.IP_VERSION_INFO,
                LogLevel.INTERMEDIATE,
                OtherAdditionalInfo(addressMap.toString())
            )

            RTCPMeetingsClient.logger?.logD("MediaServerReachability", "addressMap=$addressMap")
        }
    }
}
