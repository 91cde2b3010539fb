/*
 * Carries a video status change with the acting user's id and name, and the primary admin's id.
 */
package com.zoho.rtcplatform.meetingsclient.domain.entities

data class VideoEnabledDisabledNotifierData(
    val status: Status,
    val actionUserId: String,
    val actionUserName: String,
    val primaryAdminId: String
) {
    enum class Status {
        DISABLED, ENABLED, ALLOW_ENABLE
    }
}
