/*
 * Transaction body that deletes the speak request matching both the conference and user ids; the
 * transaction handle is not used.
 */
package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

internal class RemoveSpeakRequestTransaction(
    private val database: ConferenceStore,
    private val confId: String,
    private val userId: String,
) : Function1<TransactionWithoutReturn, Unit> {
    override fun invoke(transaction: TransactionWithoutReturn) {
        database.speakRequestQueries.deleteSpeakRequest(confId, userId)
    }
}
