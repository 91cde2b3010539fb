package com.zoho.rtcplatform.meetingsclient.domain.entities

/**
 * Creator details of a conference.
 */
data class CreatorDetails(
    val id: String?
)
