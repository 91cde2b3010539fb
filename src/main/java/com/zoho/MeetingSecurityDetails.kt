package com.zoho

/**
 * The meeting id and key a join request is made with.
 */
internal data class MeetingSecurityDetails(val meetingId: String?, val meetingKey: String?)
