package com.zoho

internal class MeetingDbDeleteCoroutine(
    private val database: ConferenceStore,
    private val conferenceId: String,
    private val memberId: String,
) {
    /**
     * Inserts the conference and member pair into hostQueries inside one transaction.
     */
    suspend fun run() {
        database.hostQueries.transaction {
            database.hostQueries.insert(
                conferenceId = conferenceId,
                memberId = memberId,
            )
        }
    }
}
