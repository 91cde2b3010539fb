/*
 * Runs ListUpdateTransaction for a conference's user ids inside one participantQueries
 * transaction, passing replaceExisting through unchanged.
 */
package com.zoho

class MemberListReplaceTask(
    private val database: ConferenceStore,
    private val replaceExisting: Boolean,
    private val confId: String,
    private val userIds: List<String>
) {

    fun run() {
        database.participantQueries.transaction(
            body = ListUpdateTransaction(database, replaceExisting, confId, userIds)
        )
    }
}
