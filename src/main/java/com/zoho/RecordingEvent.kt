/*
 * Describes one recording event in a conference: who acted, which recording, why and when.
 * HandleRecordingResponseSerializer decodes it through the mask-taking constructor, which passes
 * everything but the mask on. equals and hashCode cover all six fields. toString shows the numeric
 * reason as a label when the code is one it knows.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = HandleRecordingResponseSerializer::class)
class RecordingEvent(val reason: Int?, val messageTime: Long?, val actionUserId: String?, val recordingId: String?,
                     val conferenceId: String?, val actionId: String?) {
    /** Takes the presence mask HandleRecordingResponseSerializer passes first. */
    constructor(
        seen: Int,
        reason: Int?,
        messageTime: Long?,
        actionUserId: String?,
        recordingId: String?,
        conferenceId: String?,
        actionId: String?,
    ) : this(
        reason = reason,
        messageTime = messageTime,
        actionUserId = actionUserId,
        recordingId = recordingId,
        conferenceId = conferenceId,
        actionId = actionId,
    )

    override fun toString(): String {
        val id = conferenceId
        val userId = actionUserId
        val recording = recordingId
        val time = messageTime
        val reasonCode = reason
        val action = actionId
        val sb = StringBuilder()
        sb.append("{conferenceId=")
        sb.append(id)
        sb.append(", actionUserId=")
        sb.append(userId)
        sb.append(", recordingId=")
        sb.append(recording)
        sb.append(", messageTime=")
        sb.append(time)
        sb.append(", reason=")
        // Reason codes 1, 2 and 3 print as initiate, api_triggered and meeting_ended. Any other
        // code prints as its number, so 7 prints 7, and a null reason prints null.
        sb.append(
            when (reasonCode) {
                1 -> "initiate"
                2 -> "api_triggered"
                3 -> "meeting_ended"
                else -> reasonCode.toString()
            }
        )
        sb.append(", actionId=")
        return StringAppender.appendString(sb, action, '}')
    }

    /**
     * Compares all six properties. The order differs from the constructor's, but that does not
     * change the result.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecordingEvent) return false
        if (this.actionUserId != other.actionUserId) return false
        if (this.recordingId != other.recordingId) return false
        if (conferenceId != other.conferenceId) return false
        if (messageTime != other.messageTime) return false
        if (reason != other.reason) return false
        if (actionId != other.actionId) return false
        return true
    }

    override fun hashCode(): Int {
        val userId = actionUserId
        val recording = recordingId
        val id = conferenceId
        val time = messageTime
        val reasonCode = reason
        val action = actionId
        // Uses the same 31-multiplier fold as ConnectionInfo but starts from actionUserId. Null
        // fields add 0, and the field set matches equals.
        var result = (userId?.hashCode() ?: 0) * 31
        result = (result + (recording?.hashCode() ?: 0)) * 31
        result = (result + (id?.hashCode() ?: 0)) * 31
        result = (result + (time?.hashCode() ?: 0)) * 31
        result = (result + (reasonCode?.hashCode() ?: 0)) * 31
        return result + (action?.hashCode() ?: 0)
    }
}
