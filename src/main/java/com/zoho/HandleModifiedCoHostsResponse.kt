/*
 * A message value with six nullable fields: ids, a time, a module and a list of co-host user ids,
 * decoded through HandleModifiedCoHostsResponseSerializer. The serializer builds it through the
 * secondary constructor, whose presence mask is ignored. toString, equals and hashCode all cover
 * the same six fields.
 */
package com.zoho

import kotlinx.serialization.Serializable

/**
 * The serializer's constructor takes coHostUserIds last, after actionId, while the primary
 * constructor takes it fifth; named arguments route each value to the right field.
 */
@Serializable(with = HandleModifiedCoHostsResponseSerializer::class)
public class HandleModifiedCoHostsResponse(
    public val conferenceId: String?,
    public val actionUserId: String?,
    public val messageTime: Long?,
    public val module: String?,
    public val coHostUserIds: List<String>?,
    public val actionId: String?
) {
    /** Takes the presence mask HandleModifiedCoHostsResponseSerializer passes first. */
    constructor(
        seen: Int,
        messageTime: Long?,
        conferenceId: String?,
        actionUserId: String?,
        module: String?,
        actionId: String?,
        coHostUserIds: List<String>?,
    ) : this(
        messageTime = messageTime,
        conferenceId = conferenceId,
        actionUserId = actionUserId,
        module = module,
        actionId = actionId,
        coHostUserIds = coHostUserIds,
    )

    /**
     * Lists the fields in declaration order with no class name; the list prints through its own
     * toString, and null prints as "null".
     */
    public override fun toString(): String =
        "{conferenceId=" + this.conferenceId + ", actionUserId=" + this.actionUserId + ", " +
                "messageTime=" + this.messageTime + ", module=" + this.module + ", " +
                "coHostUserIds=" + this.coHostUserIds + ", actionId=" + this.actionId + "}"

    /**
     * Nullable equals treats two nulls as equal. The lists compare by content through !=.
     */
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HandleModifiedCoHostsResponse) return false
        var typedOther: HandleModifiedCoHostsResponse = other
        if (!this.conferenceId.equals(typedOther.conferenceId)) return false
        if (!this.actionUserId.equals(typedOther.actionUserId)) return false
        if (this.messageTime != typedOther.messageTime) return false
        if (!this.module.equals(typedOther.module)) return false
        // Order matters here: the same ids in another order make the lists, and so the messages,
        // unequal.
        if (this.coHostUserIds != typedOther.coHostUserIds) return false
        if (!this.actionId.equals(typedOther.actionId)) return false
        return true
    }

    /**
     * Uses the same fields as equals, so equal objects hash equally. Each null counts as 0. The
     * parts are combined with the usual 31 multiplier, and overflow simply wraps.
     */
    public override fun hashCode(): Int {
        // Example: with conferenceId hashing to 1 and every other field null, the five later steps
        // give 31^5 = 28629151.
        var result: Int = this.conferenceId?.hashCode() ?: 0
        result = result * 31 + (this.actionUserId?.hashCode() ?: 0)
        result = result * 31 + (this.messageTime?.hashCode() ?: 0)
        result = result * 31 + (this.module?.hashCode() ?: 0)
        result = result * 31 + (this.coHostUserIds?.hashCode() ?: 0)
        result = result * 31 + (this.actionId?.hashCode() ?: 0)
        return result
    }
}
