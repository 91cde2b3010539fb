package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

class PutEntryTransaction(
    private val database: ConferenceStore,
    private val key: String,
    private val value: String
) : Function1<TransactionWithoutReturn, Unit> {

    /**
     * Runs inside a transaction and marks the key's (conference's) waiting request of value (the user) rejected.
     */
    override fun invoke(p1: TransactionWithoutReturn) {
        database.conferenceQueries.rejectWaiting(
            confId = key,
            userId = value
        )
    }
}
