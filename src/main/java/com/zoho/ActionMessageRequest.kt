package com.zoho

import kotlinx.serialization.Serializable

@Serializable
data class ActionMessageRequest(
    val conferenceId: String?,
    val sessionId: String?,
    val switchToViewer: Boolean = false,
    val messageTime: Long?,
    val actionId: String?
) {
    override fun toString(): String =
        "{conferenceId=$conferenceId, sessionId=$sessionId, switchToViewer=$switchToViewer, " +
                "messageTime=$messageTime, actionId=$actionId}"
}
