package com.zoho

import kotlinx.serialization.Serializable

/**
 * No field has a default, so every key must be present, even for nullable ones.
 */
@Serializable
data class ApprovedUserEvent(
    val conferenceId: String?,
    val messageTime: Long?,
    val module: String?,
    val approvedUserId: String?,
    val actionId: Long?,
    val reason: String?,
) {
    override fun toString(): String =
        "{conferenceId=$conferenceId, module=$module, messageTime=$messageTime, approvedUserId=$approvedUserId, actionId=$reason}"
}
