package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

/**
 * Transaction body that sets the unmute restriction of every member of groupId but the listed ones, in one query.
 */
class SetAudioRestrictedExceptTransaction(
    private val database: ConferenceStore,
    private val loadCompleted: Boolean,
    private val groupId: String,
    private val participants: List<String>,
) : (TransactionWithoutReturn) -> Unit {
    override fun invoke(databaseTransaction: TransactionWithoutReturn) {
        database.participantQueries.setAudioRestrictedExcept(loadCompleted, groupId, participants)
    }
}
