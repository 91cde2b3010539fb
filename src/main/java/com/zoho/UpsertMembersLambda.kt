/*
 * Coroutine body that runs UpsertMembersTransaction with the member list and conference id inside
 * one participant-queries transaction, so all the items commit or roll back together.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import kotlinx.coroutines.CoroutineScope

/**
 * Runs [UpsertMembersTransaction] in a transaction on the participant queries.
 */
internal class UpsertMembersLambda(
    private val database: ConferenceStore,
    private val confId: String,
    private val items: List<RTCPMeetingsMember>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        database.participantQueries.transaction(body = UpsertMembersTransaction(items, database, confId))
    }
}
