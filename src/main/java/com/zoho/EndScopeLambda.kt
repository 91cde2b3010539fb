/*
 * Ends the meeting for the local user only, with no conversation stats and scope ENDED_FOR_YOU.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.EndScope

internal class EndScopeLambda(private val meetingSession: ConferenceController) {
    internal suspend operator fun invoke() {
        meetingSession.leaveOrEndMeeting(isLocalInitiated = true, conversationStats = null, endScope = EndScope.ENDED_FOR_YOU)
    }
}
