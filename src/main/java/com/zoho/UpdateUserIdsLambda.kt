/*
 * Runs a repository transaction on IO with the current conference id and the given user ids.
 */
package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UpdateUserIdsLambda(private val meetingSession: ConferenceController, private val userIds: List<String>) {
    internal suspend operator fun invoke() {
        val repository = meetingSession.repository
        // confId must be set before invoking, because !! throws otherwise.
        val conferenceId = meetingSession.state.confId!!
        withContext(Dispatchers.IO) {
            SuspendTransactionRunner(repository, false, conferenceId, userIds)()
        }
    }
}
