package com.zoho

import kotlinx.serialization.Serializable

@Serializable
internal data class MessageActionRequest(
    val conferenceId: String?,
    val module: String?,
    val userIds: List<String>?,
    val messageTime: Long?,
    val actionUserId: String?
) {
    /**
     * Every field is nullable, and an absent value shows as null in this output.
     */
    override fun toString(): String =
        "{conferenceId=$conferenceId, module=$module, userIds=$userIds, messageTime=$messageTime, actionUserId=$actionUserId}"
}
