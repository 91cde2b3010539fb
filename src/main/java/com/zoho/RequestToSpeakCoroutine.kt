package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ConferenceController.requestToSpeak(speakerId: String): HttpResult<Unit> {
    // Prefer the WMS configuration's session id, else fall back to the session's WMS details.
    val sessionId = wmsConfiguration?.sessionId ?: (session?.wmsDetails?.sId)!!
    val result: HttpResult<Unit> = withContext(Dispatchers.IO) {
        api.request("requestToSpeak", speakerId, sessionId)
    }
    // Recorded locally only when the server call succeeds; the result is returned either way.
    if (result.isSuccess()) {
        // A missing userId throws here, after the request was already sent.
        val userId = state.configurations?.userId!!
        withContext(Dispatchers.IO) {
            repository.saveSpeakRequests(speakerId, listOf(userId))
        }
    }
    return result
}
