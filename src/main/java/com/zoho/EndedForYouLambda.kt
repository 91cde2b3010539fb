/*
 * Suspending callable that calls leaveOrEndMeeting on the controller with true, null and scope
 * ENDED_FOR_YOU.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.EndScope

internal class EndedForYouLambda(
    private val session: ConferenceController
) {
    suspend operator fun invoke() {
        session.leaveOrEndMeeting(true, null, EndScope.ENDED_FOR_YOU)
    }
}
