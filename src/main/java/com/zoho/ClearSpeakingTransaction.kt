/*
 * Transaction body that clears speaking for one conference and user. It ignores its transaction
 * argument, so the query runs inside whichever transaction invokes it.
 */
package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

class ClearSpeakingTransaction(
    private val database: ConferenceStore,
    private val confId: String,
    private val userId: String,
) : Function1<TransactionWithoutReturn, Unit> {
    override fun invoke(transaction: TransactionWithoutReturn) {
        database.participantQueries.clearSpeaking(confId, userId)
    }
}
