package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

class PutEntryTransaction(
    private val database: ConferenceStore,
    private val key: String,
    private val value: String
) : Function1<TransactionWithoutReturn, Unit> {

    /**
     * Runs inside a transaction and writes one key/value entry through waitingRequestQueries.putEntry.
     */
    override fun invoke(p1: TransactionWithoutReturn) {
        database.waitingRequestQueries.putEntry(
            key = key,
            value_ = value
        )
    }
}
