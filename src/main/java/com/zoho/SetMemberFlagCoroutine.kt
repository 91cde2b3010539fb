package com.zoho

suspend fun ConferenceStore.setMemberFlag(
    enabled: Boolean,
    confId: String,
    userId: String,
) {
    // Whether the member's row shows it ringing, in one transaction.
    SaveBooleanStringsAction(this, enabled, confId, userId).run()
}
