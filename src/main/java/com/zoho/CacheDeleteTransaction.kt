/*
 * Transaction body that calls ringLogQueries.delete with the stored key, so the delete runs inside
 * the caller's transaction.
 */
package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

internal class CacheDeleteTransaction(private val database: ConferenceStore, private val key: String) : Function1<TransactionWithoutReturn, Unit> {
    override fun invoke(transaction: TransactionWithoutReturn) {
        database.ringLogQueries.delete(key)
    }
}
