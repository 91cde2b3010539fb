/*
 * Holds one meeting status message of seven nullable fields, with equals, hashCode and toString
 * all built over those fields. It is serialized through HandleJoinRequestResponseSerializer. The
 * secondary constructor drops the mask and forwards the rest by name.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = HandleJoinRequestResponseSerializer::class)
class MeetingStatusMessage(
    val conferenceId: String?,
    val currentStatus: String?,
    val messageTime: Long?,
    val module: String?,
    val userIds: List<String>?,
    val userId: String?,
    val actionId: String?
    ) {
    /** Takes the presence mask HandleJoinRequestResponseSerializer passes first. */
    constructor(
        seen: Int,
        messageTime: Long?,
        conferenceId: String?,
        currentStatus: String?,
        module: String?,
        userId: String?,
        actionId: String?,
        userIds: List<String>?,
    ) : this(
        messageTime = messageTime,
        conferenceId = conferenceId,
        currentStatus = currentStatus,
        module = module,
        userId = userId,
        actionId = actionId,
        userIds = userIds,
    )

    /**
     * Prints the fields in declaration order inside braces, with null fields shown as null.
     */
    override fun toString(): String {
        return ("{conferenceId=" + this.conferenceId + ", currentStatus=" + this.currentStatus + ", messageTime=" + this.messageTime + ", module=" + this.module + ", userIds=" + this.userIds + ", userId=" + this.userId + ", actionId=" + this.actionId
                + "}")
    }

    /**
     * The exact class check means only MeetingStatusMessage instances can compare equal. userIds
     * is compared by list content.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        if (javaClass != other.javaClass) return false
        other as MeetingStatusMessage
        if (conferenceId != other.conferenceId) return false
        if (currentStatus != other.currentStatus) return false
        if (messageTime != other.messageTime) return false
        if (module != other.module) return false
        if (userIds != other.userIds) return false
        if (userId != other.userId) return false
        if (actionId != other.actionId) return false
        return true
    }

    /**
     * Hashes the same fields equals compares, with a multiplier of 31, so equal messages hash
     * alike. A null field adds 0, so a message with every field null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = conferenceId.hashCode()
        result = 31 * result + currentStatus.hashCode()
        result = 31 * result + (messageTime?.hashCode() ?: 0)
        result = 31 * result + module.hashCode()
        result = 31 * result + userIds.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + actionId.hashCode()
        return result
    }
}
