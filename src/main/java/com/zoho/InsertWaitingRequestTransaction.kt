/*
 * Transaction body that inserts one waiting request for a member of a group, stamped with the
 * store's current time in milliseconds.
 */
package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn
import com.zoho.rtcplatform.meetingsclient.domain.entities.RequestType

internal class InsertWaitingRequestTransaction(
    private val database: ConferenceStore,
    private val groupId: String,
    private val memberId: String,
    private val requestType: RequestType,
) : (TransactionWithoutReturn) -> Unit {
    /**
     * The transaction handle goes unused, and the time is read when the body runs, not when it is
     * built.
     */
    override fun invoke(databaseTransaction: TransactionWithoutReturn) {
        database.waitingRequestQueries.insert(
            groupId,
            memberId,
            requestType,
            database.timeMillisProvider.invoke().toLong(),
        )
    }
}
