package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

class ListUpdateTransaction(
    private val database: ConferenceStore,
    private val replace: Boolean,
    private val key: String,
    private val values: List<String>?
) : (TransactionWithoutReturn) -> Unit {

    override fun invoke(p1: TransactionWithoutReturn) {
        // The video restriction of every member but the listed ones; a null list leaves out no
        // one. The transaction argument is unused.
        database.participantQueries.setVideoRestrictedExcept(replace, key, values.orEmpty())
    }
}
