/*
 * Approves a peer's join request, then records it in the local database, running both steps on the
 * IO dispatcher. The database write runs only after a successful response, and the HTTP result is
 * returned either way.
 */
package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class JoinRequestApprover(
    private val controller: ConferenceController,
    private val confId: String,
    private val userId: String
) {
    suspend fun approve(): HttpResult<Unit> {
        val response = withContext(Dispatchers.IO) {
            ApprovePeerJoinRequest("approveJoinRequest", controller.api, confId, userId).run()
        }

        if (response.isSuccess) {
            withContext(Dispatchers.IO) {
                MeetingDbWriteCoroutine(controller.repository, confId, userId).run()
            }
        }

        return response
    }
}
