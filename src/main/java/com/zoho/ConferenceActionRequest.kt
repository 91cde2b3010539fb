package com.zoho

import kotlinx.serialization.Serializable

@Serializable
internal data class ConferenceActionRequest(
    val conferenceId: String?,
    val messageTime: Long?,
    val module: String?,
    val requesterId: String?,
    val requesterSessionId: String?,
    val actionId: String?
) {
    /**
     * Hand-written string: module comes before messageTime, unlike the order in the constructor.
     */
    override fun toString(): String {
        return "{conferenceId=$conferenceId, module=$module, messageTime=$messageTime, requesterId=$requesterId, requesterSessionId=$requesterSessionId, actionId=$actionId}"
    }
}
