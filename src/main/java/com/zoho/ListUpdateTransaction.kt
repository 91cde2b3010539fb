package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

class ListUpdateTransaction(
    private val database: ConferenceStore,
    private val replace: Boolean,
    private val key: String,
    private val values: List<String>?
) : (TransactionWithoutReturn) -> Unit {

    override fun invoke(p1: TransactionWithoutReturn) {
        // replace and a possibly null values list are passed to updateItems unchanged. The
        // transaction argument is unused.
        database.participantQueries.updateItems(replace, key,values)
    }
}
