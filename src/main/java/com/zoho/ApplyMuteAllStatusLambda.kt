package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Replaces the items stored for the conference of [request] with its
 * excluded ids, on the IO dispatcher.
 */
internal class ApplyMuteAllStatusLambda(
    private val controller: ConferenceController,
    private val request: HandleMuteAllStatusResponse,
){
    suspend operator fun invoke() {
        // Throws when the event carries no conference id.
        val conferenceId = request.conferenceId!!
        // A null excludedIds is passed to muteAllExcept as an empty list.
        val requests = request.excludedIds ?: emptyList()

        withContext(Dispatchers.IO) {
            controller.repository.muteAllExcept(conferenceId, requests)
        }
    }

}
