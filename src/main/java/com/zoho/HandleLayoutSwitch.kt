/*
 * Carries one layout-switch message with four nullable fields and is read and written through
 * HandleLayoutSwitchSerializer. The mask-taking constructor ignores the mask, so any element the
 * serializer did not read stays null.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = HandleLayoutSwitchSerializer::class)
class HandleLayoutSwitch(
    val conferenceId: String?,
    val actionUserId: String?,
    val messageTime: Long?,
    val actionId: String?
) {
    /** Takes the presence mask HandleLayoutSwitchSerializer passes first. */
    constructor(
        seen: Int,
        messageTime: Long?,
        conferenceId: String?,
        actionUserId: String?,
        actionId: String?,
    ) : this(
        messageTime = messageTime,
        conferenceId = conferenceId,
        actionUserId = actionUserId,
        actionId = actionId,
    )

    override fun toString(): String = "{conferenceId=$conferenceId, actionUserId=$actionUserId, messageTime=$messageTime, actionId=$actionId}"
    /**
     * equals and hashCode use the order conferenceId, messageTime, actionUserId, actionId. They
     * both cover the same four fields, which keeps equal objects hashing equally.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HandleLayoutSwitch) return false
        if (conferenceId != other.conferenceId) return false
        if (messageTime != other.messageTime) return false
        if (actionUserId != other.actionUserId) return false
        if (actionId != other.actionId) return false
        return true
    }
    override fun hashCode(): Int {
        // A null field adds 0, and each step multiplies by 31 before adding the next field.
        var result = conferenceId?.hashCode() ?: 0
        result = 31 * result + (messageTime?.hashCode() ?: 0)
        result = 31 * result + (actionUserId?.hashCode() ?: 0)
        result = 31 * result + (actionId?.hashCode() ?: 0)
        return result
    }
}
