/*
 * Holds one member event, with its conference, user, member type, time and action id, as decoded
 * by HandleSwitchedMemberTypeResponseSerializer. The serializer's constructor takes a presence
 * mask first and messageTime ahead of the other fields. It passes every value on unchanged without
 * consulting the mask, so absent fields end up null. equals, hashCode and toString all cover the
 * five properties in the primary constructor's order.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = HandleSwitchedMemberTypeResponseSerializer::class)
internal class MemberEvent(
    val conferenceId: String?, val userId: String?,
    val memberType: String?, val messageTime: Long?, val actionId: String?
) {
    /** Takes the presence mask HandleSwitchedMemberTypeResponseSerializer passes first. */
    constructor(
        seen: Int,
        messageTime: Long?,
        conferenceId: String?,
        userId: String?,
        memberType: String?,
        actionId: String?,
    ) : this(
        messageTime = messageTime,
        conferenceId = conferenceId,
        userId = userId,
        memberType = memberType,
        actionId = actionId,
    )

    /**
     * Two events are equal only when all five properties match by ==, checked in declaration
     * order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MemberEvent) return false
        if (conferenceId != other.conferenceId) return false
        if (userId != other.userId) return false
        if (memberType != other.memberType) return false
        if (messageTime != other.messageTime) return false
        if (actionId != other.actionId) return false
        return true
    }

    /**
     * Uses 31 * result + h in the same order as equals, with null counting as 0. For example, if
     * only userId is set and its hash is 5, the result is 5 * 31^3 = 148955.
     */
    override fun hashCode(): Int {
        var result = conferenceId?.hashCode() ?: 0
        result = 31 * result + (userId?.hashCode() ?: 0)
        result = 31 * result + (memberType?.hashCode() ?: 0)
        result = 31 * result + (messageTime?.hashCode() ?: 0)
        result = 31 * result + (actionId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "{" +
                "conferenceId=" + conferenceId +
                ", userId=" + userId +
                ", memberType=" + memberType +
                ", messageTime=" + messageTime +
                ", actionId=" + actionId +
                '}'
    }

    companion object
}
