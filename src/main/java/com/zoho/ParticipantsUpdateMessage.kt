/*
 * Participants update message whose list stays as raw JSON. Encoding goes through
 * ParticipantsUpdateMessageSerializer. conferenceId and actionId are private and can be read only
 * through the plain getters below.
 */
package com.zoho

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonArray

@Serializable(with = ParticipantsUpdateMessageSerializer::class)
internal data class ParticipantsUpdateMessage(
    private val conferenceId: String?, val messageTime: Long?, val module: String?, val participants: JsonArray?, private val actionId: String?
) {
    fun getConferenceId(): String? = conferenceId

    fun getActionId(): String? = actionId

    /**
     * Prints the fields in its own order, with messageTime after participants, and shows null
     * fields as null.
     */
    override fun toString(): String {
        return "{" + "conferenceId=" + conferenceId + ", " + "module=" + module + ", " + "participants=" + participants + ", " + "messageTime=" + messageTime + ", " + "actionId=" + actionId + '}'
    }
}
