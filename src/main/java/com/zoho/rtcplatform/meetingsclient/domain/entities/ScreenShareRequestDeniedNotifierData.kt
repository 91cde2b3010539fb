/*
 * Has the same fields as the approved variant: a nullable acting user id and name, and a required
 * primary admin id.
 */
package com.zoho.rtcplatform.meetingsclient.domain.entities

data class ScreenShareRequestDeniedNotifierData(
    val actionUserId: String?,
    val actionUserName: String?,
    val primaryAdminId: String,
)
