package com.zoho.rtcplatform.meetingsclient.domain.entities

/**
 * Notification data for audio enable/disable status changes.
 * 
 * @property status The new audio status (DISABLED, ENABLED, or ALLOW_ENABLE)
 * @property actionUserId The ID of the user who performed the action
 * @property actionUserName The name of the user who performed the action
 * @property primaryAdminId The ID of the primary admin of the conference
 */
data class AudioEnabledDisabledNotifierData(
    val status: Status,
    val actionUserId: String,
    val actionUserName: String,
    val primaryAdminId: String
) {
    /**
     * Represents the possible audio enable/disable statuses.
     */
    enum class Status {
        /**
         * Audio has been disabled.
         */
        DISABLED,
        
        /**
         * Audio has been enabled.
         */
        ENABLED,
        
        /**
         * Enabling audio is allowed.
         */
        ALLOW_ENABLE,
    }
}
