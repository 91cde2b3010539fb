package com.zoho

suspend fun ConferenceStore.deleteMembers(
    confId: String,
) {
    // The delete for confId runs inside a single participant transaction.
    participant.transaction {
        delete(confId)
    }
}
