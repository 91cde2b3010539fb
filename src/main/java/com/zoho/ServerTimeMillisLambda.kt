/*
 * Supplies the server time in milliseconds as a Function0 by reading owner.state.configurations on
 * each call; if configurations is null at that moment, it throws NullPointerException.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsConfigurations

internal class ServerTimeMillisLambda(public val owner: ConferenceController) : Function0<Long> {
    override fun invoke(): Long {
        val configurations: RTCPMeetingsConfigurations =
            owner.state.configurations!!
        return configurations.serverTimeInMillis
    }
}
