/*
 * Sends the given ICE candidates for the request's conference through the session repository. The
 * call runs on the IO dispatcher, and invoke suspends until it returns.
 */
package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SendIceCandidatesAction(
    private val session: ConferenceController,
    private val request: ConferenceDetails,
    private val candidates: List<RemoteIceCandidate>,
) {
    suspend fun invoke() {
        val repository = this.session.repository
        // A null conferenceId throws NullPointerException here, before any I/O.
        val conferenceId = this.request.conferenceId!!
        val candidates = this.candidates
        withContext(Dispatchers.IO) {
            repository.sendIceCandidates(conferenceId, candidates)
        }
    }
}
