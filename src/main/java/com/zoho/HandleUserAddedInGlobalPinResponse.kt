package com.zoho

import kotlinx.serialization.Serializable

/**
 * Details of an action performed in a conference.
 *
 * @property conferenceId The identifier of the conference.
 * @property module The module identifier associated with the action.
 * @property userId The user identifier related to the action.
 * @property messageTime The time of the action message.
 * @property actionUserId The user identifier who performed the action.
 */
@Serializable(with = UserAddedInGlobalPinResponseSerializer::class)
internal data class HandleUserAddedInGlobalPinResponse(
    val conferenceId: String?,
    val module: String?,
    val userId: String?,
    val messageTime: Long?,
    val actionUserId: String?
) {
    /** Takes the presence mask UserAddedInGlobalPinResponseSerializer passes first. */
    constructor(
        seen: Int,
        messageTime: Long?,
        conferenceId: String?,
        module: String?,
        userId: String?,
        actionUserId: String?,
    ) : this(
        messageTime = messageTime,
        conferenceId = conferenceId,
        module = module,
        userId = userId,
        actionUserId = actionUserId,
    )

    /**
     * Fields print inside braces in declaration order, and null fields appear as the text "null",
     * since string templates render null that way.
     */
    override fun toString(): String =
        "{conferenceId=$conferenceId, module=$module, userId=$userId, messageTime=$messageTime, actionUserId=$actionUserId}"
}
