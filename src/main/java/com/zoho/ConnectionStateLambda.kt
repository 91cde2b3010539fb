package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsConfigurations
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPWMSConfiguration

/**
 * As a Function0<Boolean>, an instance can be passed wherever a () -> Boolean is expected.
 */
internal class ConnectionStateLambda(
    val session: ConferenceController,
) : Function0<Boolean> {

    // Connected when the WMS session reports the current user as connected,
    // otherwise when the WMS session already has an id
    override fun invoke(): Boolean {
        val wmsConfiguration: RTCPWMSConfiguration? = session.wmsConfiguration
        val isWMSSessionConnected = wmsConfiguration?.isWMSSessionConnected
        if (isWMSSessionConnected != null) {
            val configurations: RTCPMeetingsConfigurations? = session.state.configurations
            val userId = configurations?.userId
            // userId!! throws when configurations or its userId is null, but only when a WMS check
            // is present.
            if (isWMSSessionConnected(userId!!)) {
                return true
            }
        }
        return session.session?.wmsDetails?.sId != null
    }
}
