/*
 * Saves one conference and member pair as a waiting-request entry inside a transaction on
 * waitingRequestQueries; run must be called from a coroutine.
 */
package com.zoho

internal class MeetingDbWriteCoroutine(
    private val database: ConferenceStore,
    private val conferenceId: String,
    private val memberId: String,
) {
    suspend fun run() {
        database.waitingRequestQueries.transaction {
            database.waitingRequestQueries.saveEntry(
                conferenceId = conferenceId,
                memberId = memberId,
            )
        }
    }
}
