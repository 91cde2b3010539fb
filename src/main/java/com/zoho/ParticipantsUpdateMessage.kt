package com.zoho

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonArray

/**
 * All fields are private. Only conferenceId and actionId are exposed, and participants stays raw
 * JSON.
 */
@Serializable
internal data class ParticipantsUpdateMessage(
    private val conferenceId: String?, private val messageTime: Long?, private val module: String?, private val participants: JsonArray?, private val actionId: String?
) {
    fun getConferenceId(): String? = conferenceId

    fun getActionId(): String? = actionId

    /**
     * Puts messageTime after participants, which is not the constructor order.
     */
    override fun toString(): String {
        return "{" + "conferenceId=" + conferenceId + ", " + "module=" + module + ", " + "participants=" + participants + ", " + "messageTime=" + messageTime + ", " + "actionId=" + actionId + '}'
    }
}
