package com.zoho

internal class TransactionRunner(
    private val database: ConferenceStore,
    private val entries: List<Any>,
    private val confId: String,
    private val userIds: List<Any>,
) {
    /**
     * All of the work runs in one participant-queries transaction, so it commits or rolls back as
     * a unit.
     */
    fun run() {
        database.participantQueries.transaction(body = TransactionBlock(entries, database, confId, userIds))
    }
}
