package com.zoho

internal class SpeakRequestTransactionCoroutine(
    private val database: ConferenceStore) {
    suspend operator fun invoke(
    ) {
        // SpeakRequestsCleanTransaction runs atomically within one ringLogQueries transaction.
        database.speakRequestQueries.transaction(body = DatabaseTransactionLambda(database))
    }
}
