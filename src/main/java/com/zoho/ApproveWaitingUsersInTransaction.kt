/*
 * Runs ApproveWaitingUsersTransaction for the meeting and participants as one
 * waitingRequestQueries transaction.
 */
package com.zoho

internal suspend fun approveWaitingUsersInTransaction(database: ConferenceStore, meetingId: String, participants: List<String>): Unit {
    database.waitingRequestQueries.transaction(noEnclosing = false, ApproveWaitingUsersTransaction(database, meetingId, participants))
}
