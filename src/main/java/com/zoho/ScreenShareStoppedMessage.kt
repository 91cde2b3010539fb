/*
 * Holds a screen-share-ended message with four nullable fields, read and written through
 * HandleScreenShareEndResponseSerializer. The secondary constructor ignores its leading presence
 * mask and passes the rest by name.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = HandleScreenShareEndResponseSerializer::class)
internal data class ScreenShareStoppedMessage(
    val conferenceId: String?,
    val screenSharerId: String?,
    val messageTime: Long?,
    val actionId: String?
) {
    /** Takes the presence mask HandleScreenShareEndResponseSerializer passes first. */
    constructor(
        seen: Int,
        messageTime: Long?,
        conferenceId: String?,
        screenSharerId: String?,
        actionId: String?,
    ) : this(
        messageTime = messageTime,
        conferenceId = conferenceId,
        screenSharerId = screenSharerId,
        actionId = actionId,
    )

    /**
     * Prints messageTime after screenSharerId, not in declaration order.
     */
    override fun toString(): String =
        "{conferenceId=$conferenceId, screenSharerId=$screenSharerId, messageTime=$messageTime, actionId=$actionId}"
}
