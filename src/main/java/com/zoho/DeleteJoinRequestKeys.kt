package com.zoho

/**
 * The conference's requests to join that still wait are marked rejected, in one transaction.
 */
internal fun deleteJoinRequestKeys(store: ConferenceStore, conferenceId: String) {
    store.waitingRequestQueries.transaction {
        store.waitingRequestQueries.rejectAllWaiting(conferenceId)
    }
}
