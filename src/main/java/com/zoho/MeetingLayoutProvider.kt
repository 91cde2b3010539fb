/*
 * Supplies the owner's current meeting layout, reading the state value anew on every call.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MeetingLayout

internal class MeetingLayoutProvider(private val owner: ConferenceController) : () -> MeetingLayout {

    override fun invoke(): MeetingLayout = owner.state.meetingLayout.value
}
