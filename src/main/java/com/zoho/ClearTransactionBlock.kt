package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

/**
 * Runs shareRequestQueries.deleteAll() inside the caller's transaction, so it commits or rolls back with the
 * rest.
 */
internal class ClearTransactionBlock(private val driver: ConferenceStore) : (TransactionWithoutReturn) -> Unit {
    override fun invoke(transaction: TransactionWithoutReturn) {
        driver.shareRequestQueries.deleteAll()
    }

}
