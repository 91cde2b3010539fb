package com.zoho.rtcplatform.meetingsclient.domain.entities

/**
 * Notification data for audio enable restriction.
 * 
 * @property scope The scope of the restriction (ALL or YOU)
 * @property actionUserId The ID of the user who performed the restriction action
 * @property actionUserName The name of the user who performed the restriction action
 * @property primaryAdminId The ID of the primary admin of the conference
 */
data class EnableAudioRestrictedNotifierData(
    val scope: RestrictionScope,
    val actionUserId: String?,
    val actionUserName: String?,
    val primaryAdminId: String
) {
    /**
     * Represents the scope of an audio enable restriction.
     */
    enum class RestrictionScope {
        /**
         * The restriction applies to all participants.
         */
        ALL,
        
        /**
         * The restriction applies only to the local participant.
         */
        YOU
    }
}
