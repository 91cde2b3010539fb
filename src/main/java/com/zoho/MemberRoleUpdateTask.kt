package com.zoho

class MemberRoleUpdateTask(
    private val database: ConferenceStore,
    private val confId: String,
    private val userId: String
) {

    fun run() {
        // Clearing the member's speaking flag commits or rolls back as a single unit.
        database.participantQueries.transaction(body = ClearSpeakingTransaction(database, confId, userId))
    }
}
