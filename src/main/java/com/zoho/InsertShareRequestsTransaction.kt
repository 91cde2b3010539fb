/*
 * Inserts one share-request row per request id, all for the same member and request type, inside a
 * transaction run by the caller.
 */
package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn
import com.zoho.rtcplatform.meetingsclient.domain.entities.RequestType

class InsertShareRequestsTransaction(
    private val requestIds: List<String>,
    private val store: ConferenceStore,
    private val memberId: String,
    private val requestType: RequestType
) : (TransactionWithoutReturn) -> Unit {

    override fun invoke(trx: TransactionWithoutReturn) {
        for(id in requestIds) {
            // The timestamp is read again for each row, so rows in one batch can carry different
            // times.
            store.shareRequestQueries.insertMember(memberId, id, requestType, store.timeMillisProvider())
        }
    }
}
