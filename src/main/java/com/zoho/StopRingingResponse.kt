/*
 * Holds a stop-ringing message whose six fields are all nullable, read and written through
 * StopRingingResponseSerializer. The secondary constructor takes the serializer's presence mask
 * first but ignores it, so any field absent from the input simply stays null. equals, hashCode and
 * toString all cover the same six fields, which gives instances value semantics like a data class.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = StopRingingResponseSerializer::class)
internal class StopRingingResponse(
    val conferenceId: String?,
    val module: String?,
    val messageTime: Long?,
    val target: List<EntityIdDto>?,
    val connectionType: String?,
    val actionId: String?,
) {
    /** Takes the presence mask StopRingingResponseSerializer passes first. */
    constructor(
        seen: Int,
        messageTime: Long?,
        conferenceId: String?,
        module: String?,
        connectionType: String?,
        actionId: String?,
        target: List<EntityIdDto>?,
    ) : this(
        messageTime = messageTime,
        conferenceId = conferenceId,
        module = module,
        connectionType = connectionType,
        actionId = actionId,
        target = target,
    )



    override fun toString(): String = buildString {
        append("{conferenceId=")
        append(conferenceId)
        append(", messageTime=")
        append(messageTime)
        append(", module=")
        append(module)
        append(", target=")
        append(target)
        append(", connectionType=")
        append(connectionType)
        append(", actionId=")
        append(actionId)
        append('}')
    }

    /**
     * Compares the fields one by one and returns false at the first mismatch, so two instances
     * with all six fields null are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StopRingingResponse) return false
        if (conferenceId != other.conferenceId) return false
        if (module != other.module) return false
        if (messageTime != other.messageTime) return false
        if (target != other.target) return false
        if (connectionType != other.connectionType) return false
        if (actionId != other.actionId) return false
        return true
    }

    /**
     * Folds the fields with the multiplier 31 and counts a null field as 0. Because it reads the
     * same six fields as equals, equal objects get equal hashes.
     */
    override fun hashCode(): Int {
        var result = conferenceId?.hashCode() ?: 0
        result = 31 * result + (module?.hashCode() ?: 0)
        result = 31 * result + (messageTime?.hashCode() ?: 0)
        result = 31 * result + (target?.hashCode() ?: 0)
        result = 31 * result + (connectionType?.hashCode() ?: 0)
        result = 31 * result + (actionId?.hashCode() ?: 0)
        return result
    }

    companion object
}
