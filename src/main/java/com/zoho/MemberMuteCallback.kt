/*
 * Returns the media manager's channelErrors when the meeting is in grid layout and its
 * channelOptions otherwise, using an empty HashMap when the chosen map is null.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MeetingLayout

internal class MemberMuteCallback(
    val controller: ConferenceController
) : () -> Map<*, *> {

    override fun invoke(): Map<*, *> {
        return with(controller) {
            if (state.meetingLayout.value == MeetingLayout.GRID)
                mediaManager.channelErrors ?: hashMapOf<Any, Any>()
            else
                mediaManager.channelOptions ?: hashMapOf<Any, Any>()
        }
    }
}
