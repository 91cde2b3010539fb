/*
 * Sends a ring request for one target user in a conference on the IO dispatcher and returns
 * whatever that request yields.
 */
package com.zoho

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RingUserCoroutine(
    private val controller: ConferenceController,
    private val targetUserId: String,
    private val conferenceId: String
) : suspend (CoroutineScope) -> Any? {
    /**
     * The scope argument is unused. withContext only switches the dispatcher for this call.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? =
        withContext(Dispatchers.IO) { RingPeerRequest("ringUser", controller.api, conferenceId, targetUserId)() }

}
