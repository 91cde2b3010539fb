package com.zoho.rtcplatform.meetingsclient.domain.entities

/**
 * Host details of a conference.
 */
data class HostDetails(
    val name: String?,
    val id: String?
)
