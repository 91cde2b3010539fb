package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsConfigurations

internal class WmsClientFactory(private val receiver: CallbackAdapter) : () -> WmsCredentials {

    /**
     * Fetches a fresh token on every call. Missing configurations give an empty user id instead of
     * failing.
     */
    override fun invoke(): WmsCredentials {
        val token = receiver.source.client.accessToken()
        val configurations: RTCPMeetingsConfigurations? = receiver.source.client.configurations
        return WmsCredentials(
            accessToken = token,
            userId = configurations?.username ?: ""
        )
    }
}
