package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

internal class InsertGlobalPinTransaction(private val database: ConferenceStore, private val id: String, private val name: String) : Function1<TransactionWithoutReturn, Unit> {
    override fun invoke(transaction: TransactionWithoutReturn) {
        // Pins the user in the conference, stamped with the time of the write.
        database.globalPinQueries.insertOrReplace(id, name, database.timeMillisProvider())
    }
}
