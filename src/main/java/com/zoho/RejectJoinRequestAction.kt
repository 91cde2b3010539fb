/*
 * Sends the reject-join request for one user on the IO dispatcher. Only when it succeeds does it
 * clear that user's pending transaction in the repository. The request's result is returned either
 * way.
 */
package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RejectJoinRequestAction(
    private val owner: ConferenceController,
    private val conferenceId: String,
    private val userId: String,
) {
    suspend operator fun invoke(): Any {
        val result = withContext(Dispatchers.IO) { RejectPeerJoinRequest("rejectJoinRequest", owner.api, conferenceId, userId).run() }
        if (result.isSuccess()) {
            val repository = owner.repository
            withContext(Dispatchers.IO) { repository.clearTransactionCoroutine(conferenceId, userId) }
        }
        return result
    }
}
