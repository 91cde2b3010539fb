package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

class SaveEntryTransaction(
    private val database: ConferenceStore,
    private val key: String,
    private val value: String
) : (TransactionWithoutReturn) -> Unit {

    /**
     * The transaction argument is unused. The value is passed through to saveEntry.
     */
    override fun invoke(p1: TransactionWithoutReturn) {
        database.waitingRequestQueries.saveEntry(key, value)
    }
}
