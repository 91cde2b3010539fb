/*
 * Runs MemberIdsInsertTransaction inside one participantQueries transaction, so its writes for the
 * conference are committed together or rolled back together.
 */
package com.zoho

internal class TransactionRunner(
    private val database: ConferenceStore,
    private val entries: List<String>,
    private val confId: String,
    private val userIds: List<String>,
) {
    fun run() {
        database.participantQueries.transaction(body = MemberIdsInsertTransaction(entries, database, confId, userIds))
    }
}
