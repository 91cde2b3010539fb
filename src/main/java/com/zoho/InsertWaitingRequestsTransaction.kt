/*
 * Runs as a SQLDelight transaction body and inserts one waiting-request row per request id. All
 * rows share the same member and request type.
 */
package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn
import com.zoho.rtcplatform.meetingsclient.domain.entities.RequestType

internal class InsertWaitingRequestsTransaction(
    private val requestIds: List<String>,
    private val database: ConferenceStore,
    private val memberId: String,
    private val requestType: RequestType,
) : (TransactionWithoutReturn) -> Unit {
    override fun invoke(p1: TransactionWithoutReturn) {
        // The clock is read again for each row, so timestamps may differ between rows. An empty
        // list inserts nothing.
        requestIds.forEach { requestId ->
            database.waitingRequestQueries.insert(
                memberId,
                requestId,
                requestType,
                database.timeMillisProvider().toLong(),
            )
        }
    }
}
