/*
 * Inside one transaction, adds a global pin row for each listed member of a room.
 */
package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

internal class InsertGlobalPinsTransaction(private val database: ConferenceStore,
    private val roomId: String,
    private val memberIds: List<String>,) : Function1<TransactionWithoutReturn, Unit> {
    override fun invoke(p1: TransactionWithoutReturn) {
        memberIds.forEach {
            // addedTime is read separately for each id, so entries may differ in time. An empty
            // list writes nothing.
            database.globalPinQueries.insertOrReplace(confId = roomId, userId = it, addedTime = database.timeMillisProvider())
        }
    }
}
