package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

internal class UpdateListTransaction(
    private val database: ConferenceStore,
    private val key: String,
    private val value: List<String>
) : ((TransactionWithoutReturn) -> Unit) {
    override fun invoke(p1: TransactionWithoutReturn) {
        // Marks the users in value as speaking in conference key, within whichever transaction runs
        // this body.
        database.participantQueries.markSpeakingUsers(key, value)
    }
}
