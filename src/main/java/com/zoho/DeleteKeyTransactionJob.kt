package com.zoho

/**
 * Runs [DeleteEntryTransaction] for [key] in a transaction on the conference queries.
 */
suspend fun deleteKeyTransactionJob(database: AppDatabase, key: String) {
    // Passing false lets this join an already open transaction.
    database.conferenceQueries.transaction(false, DeleteEntryTransaction(database, key))
}
