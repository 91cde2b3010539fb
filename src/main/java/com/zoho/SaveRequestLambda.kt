package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.RequestType

/** Saves the given requests of a meeting inside one database transaction. */
class SaveRequestLambda(
    val database: ConferenceStore,
    val items: List<String>,
    val meetingId: String,
    val requestType: RequestType,
) {
    suspend fun run() {
        // With noEnclosing = false this may join an outer transaction, and an exception rolls back
        // every insert of the batch.
        database.waitingRequestQueries.transaction(noEnclosing = false, body = InsertWaitingRequestsTransaction(
                items,
                database,
                meetingId,
                requestType,
            ))
    }
}
