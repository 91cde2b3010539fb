package com.zoho

/**
 * Runs the member transaction for the given ids inside a database transaction.
 */
private suspend fun runTransaction(meetingStore: ConferenceStore, groupId: String, memberId: String) {
    // Removal runs inside one transaction on globalPinQueries, so it commits all or nothing.
    meetingStore.globalPinQueries.transaction(body = RemoveGlobalPinTransaction(meetingStore, groupId, memberId))
}
