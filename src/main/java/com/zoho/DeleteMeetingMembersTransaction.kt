/*
 * Deletes every participant row whose conference id equals key; it is meant to be passed as the
 * body of a transaction.
 */
package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

class DeleteMeetingMembersTransaction(
    private val database: ConferenceStore,
    private val key: String
) : Function1<TransactionWithoutReturn, Unit> {

    override fun invoke(p1: TransactionWithoutReturn) {
        database.participantQueries.delete(
            confId = key
        )
    }
}
