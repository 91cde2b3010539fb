/*
 * Holds a global-pin update message with every field nullable; the mask-taking constructor drops
 * the mask, so which fields were present is not kept.
 */
package com.zoho

import kotlinx.serialization.Serializable

/**
 * Encoding and decoding go through the named serializer rather than a generated one.
 */
@Serializable(with = HandleUpdateGlobalPinResponseSerializer::class)
internal data class HandleUpdateGlobalPinResponse(
    val conferenceId: String?,
    val module: String?,
    val userIds: List<String>?,
    val messageTime: Long?,
    val actionUserId: String?
) {
    /** Takes the presence mask HandleUpdateGlobalPinResponseSerializer passes first. */
    constructor(
        seen: Int,
        conferenceId: String?,
        module: String?,
        userIds: List<String>?,
        messageTime: Long?,
        actionUserId: String?,
    ) : this(
        conferenceId = conferenceId,
        module = module,
        userIds = userIds,
        messageTime = messageTime,
        actionUserId = actionUserId,
    )

    /**
     * Braced form without the class name, unlike the data-class default.
     */
    override fun toString(): String =
        "{conferenceId=$conferenceId, module=$module, userIds=$userIds, messageTime=$messageTime, actionUserId=$actionUserId}"
}
