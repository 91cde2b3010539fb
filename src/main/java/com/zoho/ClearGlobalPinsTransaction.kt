package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

internal class ClearGlobalPinsTransaction(private val database: ConferenceStore) : Function1<TransactionWithoutReturn, Unit> {
    /**
     * Transaction body that removes every globally pinned member, of every conference.
     */
    override fun invoke(transaction: TransactionWithoutReturn) {
        database.globalPinQueries.deleteAll()
    }
}
