/*
 * Cancels ringing for one member of a conference by running a CancelPeerRingRequest against the
 * repository's API on the IO dispatcher.
 */
package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CancelRingUserLambda(
    private val repository: ConferenceController,
    private val memberUserId: String,
    private val conferenceId: String,
) {
    suspend operator fun invoke() = withContext(Dispatchers.IO) {
        CancelPeerRingRequest("cancelRingUser", repository.api, conferenceId, memberUserId).invoke()
    }
}
