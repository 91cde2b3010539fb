/*
 * Holds the six nullable fields of a denied share request response and is made serializable by the
 * kotlinx plugin. equals and hashCode compare and combine the same six fields, so two instances
 * with equal fields are interchangeable as map keys.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable
class HandleDeniedShareRequestResponse(
    val conferenceId: String?,
    val messageTime: Long?,
    val module: String?,
    val userId: String?,
    val actionUserId: String?,
    val type: String?
) {
    /**
     * Prints as a braced list with nulls shown as text, e.g. {conferenceId=c1, messageTime=null,
     * module=m, userId=u1, actionUserId=u2, type=t}.
     */
    override fun toString(): String {
        return StringBuilder().append("{conferenceId=").append(conferenceId).append(", messageTime=").append(messageTime).append(", module=").append(module).append(
            ", userId="
        ).append(userId).append(", actionUserId=").append(actionUserId).append(", type=").append(type).append('}').toString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HandleDeniedShareRequestResponse) return false

        other as HandleDeniedShareRequestResponse

        if (conferenceId != other.conferenceId) return false
        if (messageTime != other.messageTime) return false
        if (module != other.module) return false
        if (userId != other.userId) return false
        if (actionUserId != other.actionUserId) return false
        if (type != other.type) return false

        return true
    }

    /**
     * Uses a multiplier of 31 over the same fields and order as equals, and each null field
     * contributes 0.
     */
    override fun hashCode(): Int {
        var result = conferenceId?.hashCode() ?: 0
        result = 31 * result + (messageTime?.hashCode() ?: 0)
        result = 31 * result + (module?.hashCode() ?: 0)
        result = 31 * result + (userId?.hashCode() ?: 0)
        result = 31 * result + (actionUserId?.hashCode() ?: 0)
        return 31 * result + (type?.hashCode() ?: 0)
    }

    companion object {
    }
}
