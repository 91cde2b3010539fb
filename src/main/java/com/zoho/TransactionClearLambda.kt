/*
 * Transaction body that deletes every ring log row through the store's ring-log queries.
 */
package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

class TransactionClearLambda(
    private val queries: ConferenceStore
) : (TransactionWithoutReturn) -> Unit {
    override fun invoke(p1: TransactionWithoutReturn) {
        queries.ringLogQueries.deleteAllRingLogs()
    }
}
