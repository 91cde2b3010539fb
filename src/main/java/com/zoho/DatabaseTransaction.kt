/*
 * Runs participantQueries.clearAll inside a transaction opened through shareRequestQueries.
 */
package com.zoho

class DatabaseTransaction(
    private val database: ConferenceStore
) {
    suspend operator fun invoke() = database.shareRequestQueries.transaction {
      database.participantQueries.clearAll()
    }
}
