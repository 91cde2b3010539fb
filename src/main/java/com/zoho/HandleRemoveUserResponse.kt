/*
 * Carries a remove-user message: its conference, module, removed user ids and time. It is decoded
 * by HandleRemoveUserResponseSerializer, whose extra constructor drops the leading seen mask and
 * forwards the other four values.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = HandleRemoveUserResponseSerializer::class)
data class HandleRemoveUserResponse(
    val conferenceId: String?,
    val module: String?,
    val userIds: List<String>?,
    val messageTime: Long?
) {
    /** Takes the presence mask HandleRemoveUserResponseSerializer passes first. */
    constructor(
        seen: Int,
        conferenceId: String?,
        module: String?,
        userIds: List<String>?,
        messageTime: Long?,
    ) : this(
        conferenceId = conferenceId,
        module = module,
        userIds = userIds,
        messageTime = messageTime,
    )

    /**
     * Lists the four fields in declaration order inside braces, showing null as null.
     */
    override fun toString(): String {
        return """{conferenceId=${conferenceId}, module=${module}, userIds=${userIds}, messageTime=${messageTime}}"""
    }
}
