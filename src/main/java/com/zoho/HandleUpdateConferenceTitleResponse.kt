/*
 * Holds a conference title update, with six nullable fields that equality, hashing and text output
 * all cover. It is serialized through HandleUpdateConferenceTitleResponseSerializer, which builds
 * instances through the constructor that takes a leading Int.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = HandleUpdateConferenceTitleResponseSerializer::class)
class HandleUpdateConferenceTitleResponse constructor(
    val actionUserId: String?,
    val module: String?,
    val conferenceId: String?,
    val messageTime: Long?,
    val title: String?,
    val actionId: String?
) {
    /** Takes the presence mask HandleUpdateConferenceTitleResponseSerializer passes first. */
    constructor(
        seen: Int,
        actionUserId: String?,
        module: String?,
        conferenceId: String?,
        messageTime: Long?,
        title: String?,
        actionId: String?,
    ) : this(
        actionUserId = actionUserId,
        module = module,
        conferenceId = conferenceId,
        messageTime = messageTime,
        title = title,
        actionId = actionId,
    )


    /**
     * The text lists conferenceId first, so its field order differs from the declaration order.
     */
    override fun toString(): String =
        "{conferenceId=$conferenceId, actionUserId=$actionUserId, messageTime=$messageTime, module=$module, title=$title, actionId=$actionId}"

    /**
     * Two instances are equal when all six fields match. Two nulls count as a match, which keeps
     * equals consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HandleUpdateConferenceTitleResponse) return false

        if (this.actionUserId != other.actionUserId) return false
        if (this.module != other.module) return false
        if (this.conferenceId != other.conferenceId) return false
        if (this.messageTime != other.messageTime) return false
        if (this.title != other.title) return false
        if (this.actionId != other.actionId) return false
        return true
    }

    override fun hashCode(): Int {
        // Null fields add 0 and each step multiplies by 31, wrapping on Int overflow. If only
        // actionUserId is set and its hash is 1, the result is 31^5 = 28629151.
        var result = actionUserId?.hashCode() ?: 0
        result = result * 31 + (module?.hashCode() ?: 0)
        result = result * 31 + (conferenceId?.hashCode() ?: 0)
        result = result * 31 + (messageTime?.hashCode() ?: 0)
        result = result * 31 + (title?.hashCode() ?: 0)
        result = result * 31 + (actionId?.hashCode() ?: 0)
        return result
    }

    companion object
}
