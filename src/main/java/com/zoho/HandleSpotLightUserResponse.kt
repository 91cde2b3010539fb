/*
 * Holds one conference event for a custom serializer: conference id, message time, module, acting
 * and target user ids, and an action id, all nullable. A second constructor, taking a leading Int
 * and the fields in a different order, passes them by name into the primary one.
 */
package com.zoho

import kotlinx.serialization.Serializable

/**
 * Serializable conference event carrying the module, the action and the relevant
 * user/conference identifiers.
 */
@Serializable(with = HandleSpotLightUserResponseSerializer::class)
data class HandleSpotLightUserResponse(
    val conferenceId: String?,
    val messageTime: Long?,
    val module: String?,
    val actionUserId: String?,
    val userId: String?,
    val userIds: List<String>?,
    val actionId: String?,
) {
    /** Takes the presence mask HandleSpotLightUserResponseSerializer passes first. */
    constructor(
        seen: Int,
        messageTime: Long?,
        conferenceId: String?,
        module: String?,
        actionUserId: String?,
        userId: String?,
        actionId: String?,
        userIds: List<String>?,
    ) : this(
        messageTime = messageTime,
        conferenceId = conferenceId,
        module = module,
        actionUserId = actionUserId,
        userId = userId,
        actionId = actionId,
        userIds = userIds,
    )

    /**
     * Lists fields in its own order, conferenceId and actionUserId first; null fields print as
     * null.
     */
    override fun toString(): String =
        "{conferenceId=$conferenceId, actionUserId=$actionUserId, messageTime=$messageTime, module=$module, userId=$userId, userIds=$userIds, actionId=$actionId}"
}
