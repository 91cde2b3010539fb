package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.RequestType
import kotlinx.coroutines.CoroutineScope

/**
 * Runs InsertWaitingRequestTransaction as a single waitingRequestQueries transaction; the scope argument is
 * never used.
 */
class ReplaceRequestTransactionLambda(
    private val database: ConferenceStore,
    private val confId: String,
    private val userId: String,
    private val requestType: RequestType,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        database.waitingRequestQueries.transaction(body = InsertWaitingRequestTransaction(database, confId, userId, requestType))
    }
}
