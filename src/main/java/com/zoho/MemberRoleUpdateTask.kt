package com.zoho

class MemberRoleUpdateTask(
    private val database: ConferenceStore,
    private val confId: String,
    private val userId: String
) {

    fun run() {
        // The role change commits or rolls back as a single unit.
        database.participantQueries.transaction(body = MemberRoleUpdateTransaction(database, confId, userId))
    }
}
