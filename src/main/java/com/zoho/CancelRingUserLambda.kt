package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CancelRingUserLambda(
    private val repository: MeetingsRepositoryImpl,
    private val memberUserId: String,
    private val conferenceId: String,
) {
    /**
     * The cancel call runs on Dispatchers.IO while the caller suspends.
     */
    suspend operator fun invoke() = withContext(Dispatchers.IO) {
        ServiceCallLambda("cancelRingUser", repository.service, memberUserId, conferenceId).invoke()
    }
}
