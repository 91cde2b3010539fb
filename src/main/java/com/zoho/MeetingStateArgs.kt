package com.zoho

/** One member's audio restriction as a moderator or the server set it: whether the member may not unmute. */
internal data class MeetingStateArgs(
    val enabled: Boolean,
    val conferenceId: String?,
    val userId: String?
)
