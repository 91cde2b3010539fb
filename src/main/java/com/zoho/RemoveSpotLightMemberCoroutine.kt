package com.zoho

internal class RemoveSpotLightMemberCoroutine(
    private val database: ConferenceStore,
    private val conferenceId: String,
    private val memberId: String,
) {
    /**
     * Deletes the conference and member pair from spotLightQueries inside one transaction.
     */
    suspend fun run() {
        database.spotLightQueries.transaction {
            database.spotLightQueries.deleteByConfIdAndUserId(
                confId = conferenceId,
                userId = memberId,
            )
        }
    }
}
