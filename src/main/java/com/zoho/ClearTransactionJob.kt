package com.zoho

/**
 * Runs [ClearAllTransaction] in a transaction on the participant queries.
 */
suspend fun clearTransactionJob(database: ConferenceStore) {
    // Passing false lets this join an already open transaction.
    database.participantQueries.transaction(false, ClearAllTransaction(database))
}
