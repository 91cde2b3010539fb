package com.zoho

import kotlinx.serialization.Serializable

@Serializable
internal data class ScreenShareStoppedMessage(
    val conferenceId: String?,
    val screenSharerId: String?,
    val messageTime: Long?,
    val actionId: String?
) {
    /**
     * Fields are nullable, so absent values appear as null in the output.
     */
    override fun toString(): String =
        "{conferenceId=$conferenceId, screenSharerId=$screenSharerId, messageTime=$messageTime, actionId=$actionId}"
}
