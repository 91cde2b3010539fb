package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.EndScope
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsState

/**
 * The meeting is over for this user, whether it ended here or the server said so: the media
 * connections close, and with an end scope the meeting-ended flow tells how. Nothing is sent to
 * the server; endMeeting does that.
 */
internal fun ConferenceController.leaveOrEndMeeting(isLocalInitiated: Boolean, conversationStats: Any?, endScope: EndScope?) {
    if (endScope != null) {
        onMeetingEnded(endScope)
    } else {
        mediaManager.releaseAll()
        state.setState(RTCPMeetingsState.NONE)
    }
}
