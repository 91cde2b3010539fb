package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import kotlinx.coroutines.CoroutineScope

internal class DeleteSpeakRequestsCoroutine(
    private val database: ConferenceStore,
    private val confId: String,
    private val members: List<String>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // All the row deletions in DeleteSpeakRequestsTransaction commit or roll back together in one transaction.
        database.speakRequestQueries.transaction(body = DeleteSpeakRequestsTransaction(database, confId, members))
    }
}
