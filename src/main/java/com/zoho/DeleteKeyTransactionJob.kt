package com.zoho

/**
 * Runs [DeleteEntryTransaction] for [key] in a transaction on the conference queries.
 */
suspend fun deleteKeyTransactionJob(database: ConferenceStore, key: String) {
    // Passing false lets this join an already open transaction.
    database.waitingRequestQueries.transaction(false, DeleteEntryTransaction(database, key))
}
