/*
 * Deletes speak requests under one key as the body of a SQLDelight transaction.
 */
package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

internal class DeleteSpeakRequestsTransaction(val database: ConferenceStore, val key: String, val items: List<String>): Function1<TransactionWithoutReturn, Unit> {
    override fun invoke(transaction: TransactionWithoutReturn) {
        // One delete query runs per value, so an empty list deletes nothing.
        items.forEach { value ->
            database.speakRequestQueries.deleteSpeakRequest(key, value)
        }
    }
}
