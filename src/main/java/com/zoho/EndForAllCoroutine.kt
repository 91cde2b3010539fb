/*
 * Suspends while the controller ends the meeting for everyone, with scope ENDED_FOR_ALL.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.EndScope

internal class EndForAllCoroutine(private val owner: ConferenceController) {

    suspend fun run() {
        owner.leaveOrEndMeeting(true, null, EndScope.ENDED_FOR_ALL)
    }
}
