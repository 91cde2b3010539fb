package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

internal class UpdateListTransaction(
    private val database: ConferenceStore,
    private val key: String,
    private val value: List<Any?>
) : ((TransactionWithoutReturn) -> Unit) {
    override fun invoke(p1: TransactionWithoutReturn) {
        // Writes value for key within whichever transaction runs this body.
        database.participantQueries.updateParticipants(key, value)
    }
}
