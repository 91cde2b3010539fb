/*
 * Carries the acting user's id and name plus a primary admin id.
 */
package com.zoho.rtcplatform.meetingsclient.domain.entities

data class RemovedMemberNotifierData(
    val actionUserId: String,
    val actionUserName: String,
    val primaryAdminId: String,
)
