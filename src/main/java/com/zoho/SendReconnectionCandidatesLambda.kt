package com.zoho

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that sends the captured channel type, user ids and notify flag to the
 * meetings API as a reconnection, together with the latest timestamp of the sub-category.
 */
internal class SendReconnectionCandidatesLambda(
    private val session: ConferenceController,
    private val channelType: MediaType,
    private val userIds: List<String>,
    private val notify: Boolean,
    private val subCategory: SubCategory
){
    suspend operator fun invoke(scope: CoroutineScope) {
        // Throws NullPointerException before any request if the conference id is unset;
        // reconnection is always true here, and notify is passed through unchanged.
        session.api.sendIceCandidates(
            conferenceId = session.state.confId!!,
            type = channelType,
            candidates = userIds,
            isReconnection = true,
            isUpstream = notify,
            timestamp = RtcpAnalytics.getLatestTimestamp(subCategory=subCategory)
        )
    }
}
