package com.zoho

import kotlinx.serialization.Serializable

@Serializable
internal data class ShareDeniedMessage(
    val conferenceId: String?,
    val messageTime: Long?,
    val module: String?,
    val deniedUserId: String?,
    val actionId: String?
) {
    /**
     * Module comes before messageTime here, unlike the declaration order, and the class name is
     * omitted.
     */
    override fun toString(): String {
        return "{conferenceId=$conferenceId, module=$module, messageTime=$messageTime, deniedUserId=$deniedUserId, actionId=$actionId}"
    }
}
