/*
 * Stores a participant's view type for one conference by running UpdateViewTypeTransaction inside
 * a participantQueries transaction, so the update commits or rolls back as a unit.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.ViewType

internal class SaveViewTypeCoroutine(
    private val database: ConferenceStore,
    private val confId: String,
    private val userId: String,
    private val viewType: ViewType
) {
    suspend fun run() {
        database.participantQueries.transaction(
            body = UpdateViewTypeTransaction(
                database,
                confId,
                userId,
                viewType
            )
        )
    }
}
