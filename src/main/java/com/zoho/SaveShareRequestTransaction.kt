/*
 * Transaction body that inserts a share request member with its id, payload, request type and a
 * timestamp read from the store's time provider when the body runs.
 */
package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn
import com.zoho.rtcplatform.meetingsclient.domain.entities.RequestType

internal class SaveShareRequestTransaction(
    private val database: ConferenceStore,
    private val requestId: String,
    private val payload: String,
    private val requestType: RequestType
) : ((TransactionWithoutReturn) -> Unit) {
    override fun invoke(p1: TransactionWithoutReturn) {
        database.shareRequestQueries.insertMember(requestId, payload, requestType, database.timeMillisProvider())
    }
}
