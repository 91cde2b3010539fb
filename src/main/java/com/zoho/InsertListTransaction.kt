/*
 * Transaction body that passes a name and a list of items to the participant queries'
 * demoteToParticipants call.
 */
package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

internal class InsertListTransaction(
    private val database: ConferenceStore,
    private val name: String,
    private val items: List<String>
) : ((TransactionWithoutReturn) -> Unit) {
    override fun invoke(p1: TransactionWithoutReturn) {
        database.participantQueries.demoteToParticipants(name, items)
    }
}
