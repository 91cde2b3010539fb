/*
 * Carries a recording status change and the id and name of the acting user.
 */
package com.zoho.rtcplatform.meetingsclient.domain.entities

data class RecordingNotifierData(
    val status: RecordingAction,
    val actionUserId: String,
    val actionUserName: String
) {
    enum class RecordingAction {
        STARTED,
        STOPPED,
        AUTO_STARTED
    }
}
