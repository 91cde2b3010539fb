package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

internal class ClearTransaction(private val database: ConferenceStore) : Function1<TransactionWithoutReturn, Unit> {
    /**
     * Transaction body that removes every row through entryQueries.clear.
     */
    override fun invoke(transaction: TransactionWithoutReturn) {
        database.entryQueries.clear()
    }
}
