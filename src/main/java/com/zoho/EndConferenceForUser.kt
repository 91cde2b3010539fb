/*
 * Leaves or ends the meeting as a remotely initiated action and picks the scope from the event's
 * endReason.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.EndScope

internal class EndConferenceForUser(
    private val owner: ConferenceController,
    private val event: HandleUserOutResponse
) {

    suspend operator fun invoke() {
        // An endReason of 5 gives REMOVED_YOU, and any other value gives ENDED_FOR_YOU.
        owner.leaveOrEndMeeting(
            isLocalInitiated = false,
            conversationStats = null,
            endScope = if (event.endReason == 5) EndScope.REMOVED_YOU else EndScope.ENDED_FOR_YOU
        )
    }
}
