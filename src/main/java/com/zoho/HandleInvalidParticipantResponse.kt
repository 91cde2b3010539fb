/*
 * A message value with four nullable fields, decoded through
 * HandleInvalidParticipantResponseSerializer, which calls the secondary constructor and whose
 * presence mask is dropped. equals and hashCode both cover all four fields in the same order, so
 * equal instances work as map keys and set members.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = HandleInvalidParticipantResponseSerializer::class)
class HandleInvalidParticipantResponse(
    val messageTime: Long?,
    val sessionId: String?,
    val conferenceId: String?,
    val actionId: String?
) {
    /** Takes the presence mask HandleInvalidParticipantResponseSerializer passes first. */
    constructor(
        seen: Int,
        messageTime: Long?,
        sessionId: String?,
        conferenceId: String?,
        actionId: String?,
    ) : this(
        messageTime = messageTime,
        sessionId = sessionId,
        conferenceId = conferenceId,
        actionId = actionId,
    )

    /**
     * Puts conferenceId first and omits the class name, so the output order differs from the
     * declaration order; null fields print as "null".
     */
    override fun toString(): String {
        return "{conferenceId=$conferenceId, sessionId=$sessionId, messageTime=$messageTime, actionId=$actionId}"
    }

    /**
     * Compares all four fields, with null equal to null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HandleInvalidParticipantResponse) return false

        if (sessionId != other.sessionId) return false
        if (conferenceId != other.conferenceId) return false
        if (messageTime != other.messageTime) return false
        if (actionId != other.actionId) return false

        return true
    }

    /**
     * Uses the same four fields as equals, with 0 for null, so equal events hash equally.
     */
    override fun hashCode(): Int {
        // Example: if only actionId is set, the three leading zeros stay zero through the
        // multiplications and the result equals actionId.hashCode().
        var result = sessionId?.hashCode() ?: 0
        result = 31 * result + (conferenceId?.hashCode() ?: 0)
        result = 31 * result + (messageTime?.hashCode() ?: 0)
        result = 31 * result + (actionId?.hashCode() ?: 0)
        return result
    }
}
