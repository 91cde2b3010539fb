/*
 * Cancels a raised speak request by running the cancelRequestToSpeak API call on the IO
 * dispatcher, and only on success removes the request from the local repository before returning
 * the API result.
 */
package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CancelSpeakRequestLambda(
    private val owner: ConferenceController,
    private val requestId: String
) {
    suspend fun run(): HttpResult<Unit?> {
        val client = owner.api
        val apiResult: HttpResult<Unit?> = withContext(Dispatchers.IO) {
            getApiCoroutine<Unit, Unit>("cancelRequestToSpeak", client) { dropSpeakerRequest(requestId) }
        }
        val repository = owner.repository
        if (apiResult.isSuccess()) {
            repository!!.removeSpeakRequest(requestId, owner.state.configurations?.userId!!)
        }
        return apiResult
    }
}
