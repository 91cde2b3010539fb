package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Clears the ringing of the member [id] through the controller's repository on the IO dispatcher.
 */
internal class WmsSessionIdTask(
    private val session: ConferenceController,
    private val id: String
) {
    /**
     * Requires confId, or !! throws. The member's row no longer shows them ringing.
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
