package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateParticipantsTask(private val controller: ConferenceController, private val request: ShareRequestData, private val stateArg: MeetingStateArgs) {
    suspend operator fun invoke() {
        // Throws NullPointerException when the state lacks userId or conferenceId.
        val actionUserId = stateArg.userId!!
        val conferenceId = stateArg.conferenceId!!
        // SetBooleanCoroutine receives the negation of request.allowed.
        val isAllowed = request.allowed.not()
        // The repository call runs on the IO dispatcher.
        withContext(Dispatchers.IO) {
            SetBooleanCoroutine(controller.repository, isAllowed, actionUserId, conferenceId).invoke()
        }
    }
}
