package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SessionSyncLambda(
    private val controller: ConferenceController,
    private val conferenceId: String
) {
    suspend fun invoke() {
        val repository = controller.repository
        // This conference id comes from controller state and differs from the constructor's
        // conferenceId; both are passed on. Throws if the state has none.
        val confId = controller.state.confId!!
        withContext(
            Dispatchers.IO,
            SetMemberFlagCoroutine(repository, true, confId, conferenceId)
        )
    }
}
