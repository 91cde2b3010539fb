package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

class SaveEntryTransaction(
    private val database: ConferenceStore,
    private val key: String,
    private val value: String
) : (TransactionWithoutReturn) -> Unit {

    /**
     * The transaction argument is unused. Approves the waiting request of value in conference key.
     */
    override fun invoke(p1: TransactionWithoutReturn) {
        database.conferenceQueries.approveWaiting(key, value)
    }
}
