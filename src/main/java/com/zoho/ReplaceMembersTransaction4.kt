package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import kotlinx.coroutines.CoroutineScope

internal class ReplaceMembersTransaction4(
    private val database: ConferenceStore,
    private val confId: String,
    private val members: List<String>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // All the row deletions in BatchDeleteTransaction commit or roll back together in one transaction.
        database.roleQueries.transaction(body = BatchDeleteTransaction(database, confId, members))
    }
}
