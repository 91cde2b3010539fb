/*
 * Runs UpdateFlagTransaction with the request's enabled flag, conference id and user id on the IO
 * dispatcher, so the caller's thread does not block on the repository.
 */
package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UpdateConferenceAction(
    private val conferenceState: ConferenceController,
    private val request: MeetingStateArgs
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            UpdateFlagTransaction(
                conferenceState.repository,
                request.enabled,
                request.conferenceId!!,
                request.userId!!
            ).run()
        }
    }
}
