/*
 * Holds four nullable fields of a user-image message, built through a constructor that takes a
 * presence mask from the serializer. Value equality and hashing are defined over the four fields,
 * and toString prints them in braces.
 */
package com.zoho

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable
public class HandleUserImageResponse {
    public val conferenceId: String?
    public val messageTime: Long?
    public val module: String?
    public val userId: String?

    @OptIn(InternalSerializationApi::class)
    public constructor(seen: Int, messageTime: Long?, conferenceId: String?, module: String?, userId: String?) {
        // All four fields are required
        if (15 != (seen and 15)) {
            // The error is built from the mask, the required mask 15 and the serializer's
            // descriptor, so a missing field fails before any field is assigned.
            throwMissingFieldException(seen, 15, HandleUserImageResponseSerializer.descriptor)
        }
        this.conferenceId = conferenceId
        this.messageTime = messageTime
        this.module = module
        this.userId = userId
    }

    /**
     * Prints the fields as "{conferenceId=…, messageTime=…, module=…, userId=…}", and
     * StringAppender adds userId and the closing brace.
     */
    public override fun toString(): String {
        val builder: StringBuilder = StringBuilder()
            .append("{conferenceId=")
            .append(conferenceId)
            .append(", messageTime=")
            .append(messageTime)
            .append(", module=")
            .append(module)
            .append(", userId=")
        return StringAppender.appendString(builder, userId, '}')
    }

    /**
     * Fields are compared in declaration order, and null equals only null.
     */
    public override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is HandleUserImageResponse) {
            return false
        } else {
            if (conferenceId != other.conferenceId) {
                return false
            } else if (messageTime != other.messageTime) {
                return false
            } else if (module != other.module) {
                return false
            } else {
                return userId == other.userId
            }
        }
    }

    /**
     * Uses the 31-multiplier scheme with 0 for each null field, so an instance with all fields
     * null hashes to 0.
     */
    public override fun hashCode(): Int {
        val conferenceIdHash: Int
        if (conferenceId != null) {
            conferenceIdHash = conferenceId.hashCode()
        } else {
            conferenceIdHash = 0
        }

        var result: Int = conferenceIdHash * 31
        val time: Long? = messageTime
        var timeHash: Int
        if (time != null) {
            timeHash = time.hashCode()
        } else {
            timeHash = 0
        }

        result = (result + timeHash) * 31
        val moduleName: String? = module
        result += moduleName?.hashCode() ?: 0
        return result * 31 + (userId?.hashCode() ?: 0)
    }

    public companion object
}
