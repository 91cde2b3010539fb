/*
 * Runs the participant delete for one conference inside a transaction on participantQueries.
 */
package com.zoho

internal suspend fun ConferenceStore.deleteMembers(
    confId: String,
) {
    participantQueries.transaction {
        participantQueries.delete(confId)
    }
}
