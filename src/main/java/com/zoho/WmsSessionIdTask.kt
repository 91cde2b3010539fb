package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Updates the member flag for [id] through the controller's repository on the IO dispatcher.
 */
internal class WmsSessionIdTask(
    private val session: ConferenceController,
    private val id: String
) {
    /**
     * Requires confId, or !! throws. Sets the flag for id with isParticipants false.
     */
    suspend fun clearMemberFlag() {
        withContext(Dispatchers.IO) {
            session.repository.setMemberFlag(
                enabled = false,
                confId = session.state.confId!!,
                userId = id
            )
        }
    }
}
