package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

internal class UpdateTransaction(private val database: ConferenceStore, private val id: String, private val name: String) : Function1<TransactionWithoutReturn, Unit> {
    override fun invoke(transaction: TransactionWithoutReturn) {
        // Stamps the row with database.currentTime() at the moment of update.
        database.entryQueries.update(id, name, database.currentTime())
    }
}
