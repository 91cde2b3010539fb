package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

/**
 * Transaction body that replaces the participants of groupId with the given list in one query.
 */
class ReplaceMembersTransaction(
    private val database: ConferenceStore,
    private val loadCompleted: Boolean,
    private val groupId: String,
    private val participants: List<Any>,
) : (TransactionWithoutReturn) -> Unit {
    override fun invoke(databaseTransaction: TransactionWithoutReturn) {
        database.participantQueries.replaceParticipants(loadCompleted, groupId, participants)
    }
}
