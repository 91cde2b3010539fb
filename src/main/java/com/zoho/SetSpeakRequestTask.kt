/*
 * Suspending task that records a request of the given type for one conference member, inside a
 * transaction on the share-request queries.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.RequestType

class SetSpeakRequestTask(
    val database: ConferenceStore,
    val confId: String,
    val userId: String,
    val requestType: RequestType,
) {
    suspend operator fun invoke() {
        database.shareRequestQueries.transaction {
            // Runs the insert within this transaction, so a failure rolls it back.
            InsertShareRequestTransaction(
                database,
                confId,
                userId,
                requestType
            ).invoke(this)
        }
    }
}
