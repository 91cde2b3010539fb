package com.zoho

suspend fun ConferenceStore.setMemberFlag(
    enabled: Boolean,
    confId: String,
    userId: String,
) {
    participant.transaction {
        // enabled comes first in this function but is passed last to the query.
        setMemberFlag(confId, userId, enabled)
    }
}
