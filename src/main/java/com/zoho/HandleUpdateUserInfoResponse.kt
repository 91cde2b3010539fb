/*
 * Holds an update-user-info response with five nullable fields that a custom serializer decodes.
 * Equality and hashing both cover all five fields. The secondary constructor takes a leading Int
 * and drops it, which lets the serializer build instances through it.
 */
package com.zoho

import kotlinx.serialization.Serializable

/**
 * Serialization goes through HandleUpdateUserInfoResponseSerializer, not a generated serializer.
 */
@Serializable(with = HandleUpdateUserInfoResponseSerializer::class)
public class HandleUpdateUserInfoResponse(
    public val conferenceId: String?,
    public val messageTime: Long?,
    public val module: String?,
    public val participant: ParticipantInfo?,
    public val actionId: String?
) {
    /** Takes the presence mask HandleUpdateUserInfoResponseSerializer passes first. */
    constructor(
        seen: Int,
        conferenceId: String?,
        messageTime: Long?,
        module: String?,
        participant: ParticipantInfo?,
        actionId: String?,
    ) : this(
        conferenceId = conferenceId,
        messageTime = messageTime,
        module = module,
        participant = participant,
        actionId = actionId,
    )

    /**
     * The print order differs from the constructor: messageTime comes after participant, and null
     * fields print as "null".
     */
    public override fun toString(): String {
        return "{"+"conferenceId="+conferenceId+", "+"module="+module+", "+"participant="+participant+", "+"messageTime="+messageTime+", "+"actionId="+actionId+'}'
    }

    /**
     * Returns true only for another HandleUpdateUserInfoResponse whose five fields each match, and
     * a subclass instance also passes the is check.
     */
    public override operator fun equals(other: Any?): Boolean {
        if (this===other) return true
        if (other is HandleUpdateUserInfoResponse) {
            // The identity test skips equals when both references are the same or both are null,
            // and otherwise != compares through equals and handles null.
            if (conferenceId!==other.conferenceId) {
                if (conferenceId!= other.conferenceId) {
                    return false
                }
            }
            if (messageTime!==other.messageTime) {
                if (messageTime!= other.messageTime) {
                    return false
                }
            }
            if (module!==other.module) {
                if (module!= other.module) {
                    return false
                }
            }
            if (participant!==other.participant) {
                if (participant!= other.participant) {
                    return false
                }
            }
            if (actionId!==other.actionId) {
                if (actionId!= other.actionId) {
                    return false
                }
            }
            return true
        }
        return false
    }

    public override fun hashCode(): Int {
        // hashCode on a null field yields 0, so an instance with all fields null hashes to 0.
        // Fields are mixed with the factor 31 in the same set that equals compares.
        var result = (conferenceId.hashCode())
        result = 31*result+messageTime.hashCode()
        result = 31*result+module.hashCode()
        result = 31*result+participant.hashCode()
        result = 31*result+(actionId.hashCode())
        return result
    }
}
