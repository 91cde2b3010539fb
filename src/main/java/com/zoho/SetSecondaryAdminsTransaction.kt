/*
 * Transaction body that passes one group id and the given id list to setSecondaryAdmins; the
 * transaction handle goes unused.
 */
package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

internal class SetSecondaryAdminsTransaction(
    private val database: ConferenceStore,
    private val groupId: String,
    private val items: List<String>,
) : (TransactionWithoutReturn) -> Unit {
    override fun invoke(databaseTransaction: TransactionWithoutReturn) {
        database.participantQueries.setSecondaryAdmins(groupId, items)
    }
}
