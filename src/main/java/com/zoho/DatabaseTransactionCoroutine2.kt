package com.zoho

internal class DatabaseTransactionCoroutine2(
    private val database: ConferenceStore,
    private val conferenceId: String,
    private val memberId: String
) {
    suspend operator fun invoke() {
        // Every write in SaveShareRequestTransaction commits or rolls back together.
        database.participantQueries.transaction(body = SaveShareRequestTransaction(database,conferenceId, memberId))
    }
}
