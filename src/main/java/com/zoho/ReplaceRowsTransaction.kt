/*
 * Serves as a transaction body that runs demoteSecondaryAdmins on participantQueries with the
 * stored name and item list.
 */
package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

internal class ReplaceRowsTransaction(
    private val database: ConferenceStore,
    private val name: String,
    private val items: List<String>,
) : Function1<TransactionWithoutReturn, Unit> {
    override fun invoke(transaction: TransactionWithoutReturn) {
        this.database.participantQueries.demoteSecondaryAdmins(this.name, this.items)
    }
}
