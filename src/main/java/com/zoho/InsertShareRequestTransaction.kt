/*
 * Serves as a transaction body that inserts one share-request row for a conference, user and
 * request type.
 */
package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn
import com.zoho.rtcplatform.meetingsclient.domain.entities.RequestType

class InsertShareRequestTransaction(
    val repository: ConferenceStore,
    val conferenceId: String,
    val userId: String,
    val requestType: RequestType
) : (TransactionWithoutReturn) -> Unit {

    override fun invoke(transaction: TransactionWithoutReturn) {
        // The time provider is called only when the body runs, so addedTime is the moment of
        // execution, not the moment this object was built.
        repository.shareRequestQueries.insertMember(
            confId = conferenceId,
            userId = userId,
            requestType = requestType,
            addedTime = repository.timeMillisProvider()
        )
    }
}
