package com.zoho

internal suspend fun insertItemsLambda(database: ConferenceStore, meetingId: String, participants: List<String>): Unit {
    // With noEnclosing false, this may join a transaction the caller already opened.
    database.waitingRequestQueries.transaction(noEnclosing = false, ReplaceShareRequestMembersTransaction(database, meetingId, participants))
}
