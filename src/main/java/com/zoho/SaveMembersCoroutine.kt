package com.zoho

/**
 * Runs [DemoteToParticipantsTransaction] for the given conference inside a single database transaction.
 */
internal class SaveMembersCoroutine(
    private val database: ConferenceStore,
    private val conferenceId: String,
    private val memberIds: List<String>,
) {
    /**
     * All inserts commit together. If DemoteToParticipantsTransaction throws, the whole batch rolls back.
     */
    operator fun invoke() {
        database.participantQueries.transaction {
            DemoteToParticipantsTransaction(
                database,
                conferenceId,
                memberIds
            ).invoke(this)
        }
    }
}
