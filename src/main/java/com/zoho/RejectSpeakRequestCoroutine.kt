/*
 * Denies a peer's speak request over the controller API on the IO dispatcher. The request is
 * dropped from the repository only when the call succeeds.
 */
package com.zoho

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RejectSpeakRequestCoroutine(
    private val controller: ConferenceController,
    private val speakerId: String,
    private val requestId: String
) : suspend (CoroutineScope) -> HttpResult<*> {
    override suspend fun invoke(scope: CoroutineScope): HttpResult<*> {
        val res = withContext(Dispatchers.IO) { denyPeerSpeakerRequest("rejectSpeakRequest", controller.api, speakerId, requestId) }
        // On failure the stored request stays in place, and the result is still returned for the
        // caller to inspect.
        if (res.isSuccess()) {
            controller.repository.removeSpeakRequest(speakerId, requestId)
        }
        return res

    }
}
