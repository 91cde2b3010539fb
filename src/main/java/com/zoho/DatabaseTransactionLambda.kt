/*
 * A transaction body that runs speakRequestQueries.clearAll on the given ConferenceStore, inside
 * whichever transaction invokes it.
 */
package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

internal class DatabaseTransactionLambda(private val database: ConferenceStore) : (TransactionWithoutReturn) -> Unit {
    override fun invoke(transaction: TransactionWithoutReturn) {
        database.speakRequestQueries.clearAll()
    }
}
