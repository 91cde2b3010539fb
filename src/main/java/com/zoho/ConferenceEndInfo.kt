/*
 * Holds the fields of a conference-end message, read in through
 * HandleConferenceEndResponseSerializer, and gives it value behaviour: equals and hashCode use all
 * six fields, including the two private ones, and toString shows the end reason as a readable
 * label.
 */
package com.zoho

import kotlinx.serialization.Serializable

/**
 * Represents conference end information
 */
@Serializable(with = HandleConferenceEndResponseSerializer::class)
internal class ConferenceEndInfo(
    private val conferenceId: String?,
    val module: String?,
    val endTime: Long?,
    val endReason: Int?,
    val messageTime: Long?,
    private val actionId: String?
) {
    /** Takes the presence mask HandleConferenceEndResponseSerializer passes first. */
    constructor(
        seen: Int,
        conferenceId: String?,
        module: String?,
        endTime: Long?,
        endReason: Int?,
        messageTime: Long?,
        actionId: String?,
    ) : this(
        conferenceId = conferenceId,
        module = module,
        endTime = endTime,
        endReason = endReason,
        messageTime = messageTime,
        actionId = actionId,
    )

    /**
     * Builds a brace-wrapped field list; endReason is shown by name for the eight listed codes and
     * as its number otherwise, so 4 prints session_expired, 5 prints 5 and null prints null.
     */
    override fun toString(): String {
        return "{" +
                "conferenceId=" + conferenceId +
                ", module=" + module +
                ", endTime=" + endTime +
                ", endReason=" + when (endReason) {
            0 -> "api_triggered"
            3 -> "user_rejoined"
            4 -> "session_expired"
            7 -> "negotiation_failure"
            8 -> "ttl_expired"
            9 -> "host_unavailable"
            10 -> "server_triggered"
            14 -> "initiate_failed"
            else -> endReason.toString()
        } +
                ", messageTime=" + messageTime +
                ", actionId=" + actionId +
                '}'
    }


    /**
     * conferenceId and actionId are private constructor properties, so these two functions are the
     * only way to read them from outside.
     */
    fun getConferenceId() = this.conferenceId

    fun getActionId(): String? {
        return actionId
    }

    /**
     * Two instances are equal only when all six fields match; two null values count as a match.
     */
    override fun equals(`object`: Any?): Boolean {
        if (this === `object`) return true
        if (`object` !is ConferenceEndInfo) return false
        if (conferenceId != `object`.conferenceId) return false
        if (module != `object`.module) return false
        if (endTime != `object`.endTime) return false
        if (endReason != `object`.endReason) return false
        if (messageTime != `object`.messageTime) return false
        if (actionId != `object`.actionId) return false
        return true
    }

    /**
     * Combines the same six fields as equals with the usual multiplier of 31, and a null field
     * adds 0, so equal objects get equal hashes; an instance whose fields are all null hashes to
     * 0.
     */
    override fun hashCode(): Int {
        var result = conferenceId?.hashCode() ?: 0
        result = 31 * result + (module?.hashCode() ?: 0)
        result = 31 * result + (endTime?.hashCode() ?: 0)
        result = 31 * result + (endReason?.hashCode() ?: 0)
        result = 31 * result + (messageTime?.hashCode() ?: 0)
        result = 31 * result + (actionId?.hashCode() ?: 0)
        return result
    }
}
