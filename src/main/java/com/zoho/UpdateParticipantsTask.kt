/*
 * Sends a member's video-allowed flag for a conference to the repository through
 * SetBooleanCoroutine, running on the IO dispatcher.
 */
package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UpdateParticipantsTask(private val controller: ConferenceController, private val request: MemberVideoResponse, private val stateArg: MeetingStateArgs) {
    suspend operator fun invoke() {
        // Both ids must be present; if either is null in stateArg, the call throws before any IO
        // work starts.
        val actionUserId = stateArg.userId!!
        val conferenceId = stateArg.conferenceId!!
        // SetBooleanCoroutine receives the negation of request.muted: whether the video is on.
        val isAllowed = request.muted.not()
        withContext(Dispatchers.IO) {
            SetBooleanCoroutine(controller.repository, isAllowed, conferenceId, actionUserId).invoke()
        }
    }
}
