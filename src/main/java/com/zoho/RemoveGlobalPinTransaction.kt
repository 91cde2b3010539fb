/*
 * Transaction body that deletes the global-pin row matching one conference and user when an
 * instance is passed to a transaction call.
 */
package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

class RemoveGlobalPinTransaction(
    private val database: ConferenceStore,
    private val confId: String,
    private val userId: String,
) : Function1<TransactionWithoutReturn, Unit> {
    override fun invoke(transaction: TransactionWithoutReturn): Unit {
        database.globalPinQueries.deleteByConfAndUser(
            confId,
            userId,
        )
    }
}
