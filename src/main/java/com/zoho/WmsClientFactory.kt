/*
 * On each call, builds WMS credentials from a user token fetched from the source state and the
 * configured username, using an empty name when configurations are null.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsConfigurations

internal class WmsClientFactory(private val receiver: CallbackAdapter) : () -> WMSCredentials {

    override fun invoke(): WMSCredentials {
        val token = receiver.source.state.fetchUserToken()
        val configurations: RTCPMeetingsConfigurations? = receiver.source.state.configurations
        return WMSCredentials(
            token = token,
            dName = configurations?.username ?: ""
        )
    }
}
