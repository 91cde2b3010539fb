/*
 * Holds the acting user's id and name, both nullable, and a required primary admin id.
 */
package com.zoho.rtcplatform.meetingsclient.domain.entities

data class ScreenShareRequestApprovedNotifierData(
    val actionUserId: String?,
    val actionUserName: String?,
    val primaryAdminId: String,
)
