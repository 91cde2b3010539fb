package com.zoho

internal class SpeakRequestTransactionCoroutine(
    private val database: ConferenceStore) {
    suspend operator fun invoke(
    ) {
        // SpeakRequestsCleanTransaction runs atomically within one eventQueries transaction.
        database.roleQueries.transaction(body = DatabaseTransactionLambda(database))
    }
}
