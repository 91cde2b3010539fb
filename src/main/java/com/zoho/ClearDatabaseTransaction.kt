/*
 * Transaction body that calls deleteAll on the waiting-request queries and ignores the transaction
 * handle it receives.
 */
package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

internal class ClearDatabaseTransaction(private val database: ConferenceStore) : (TransactionWithoutReturn) -> Unit {
    override fun invoke(transaction: TransactionWithoutReturn) {
        database.waitingRequestQueries.deleteAll()
    }
}
