/*
 * Calls leaveOrEndMeeting with true, null and EndScope.REMOVED_YOU on this controller.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.EndScope

internal suspend fun ConferenceController.endScope() {
    leaveOrEndMeeting(true, null, `EndScope`.REMOVED_YOU)
}
