package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SessionSyncLambda(
    private val controller: ConferenceController,
    private val conferenceId: String
) {
    suspend fun invoke() {
        val repository = controller.repository
        // The conference is the controller's; the constructor's conferenceId is the user rung, whose
        // row is marked ringing. Throws if the state has no conference id.
        val confId = controller.state.confId!!
        withContext(Dispatchers.IO) { repository.setMemberFlag(true, confId, conferenceId) }
    }
}
