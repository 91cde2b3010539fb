package com.zoho

internal class MeetingDbDeleteCoroutine(
    private val database: ConferenceStore,
    private val conferenceId: String,
    private val memberId: String,
) {
    /**
     * Deletes the conference and member pair from hostQueries inside one transaction.
     */
    suspend fun run() {
        database.hostQueries.transaction {
            database.hostQueries.deleteByConfIdAndUserId(
                confId = conferenceId,
                userId = memberId,
            )
        }
    }
}
