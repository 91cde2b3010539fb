package com.zoho

import kotlinx.serialization.Serializable

/**
 * Conference action message carrying the conference scope, an address map,
 * the module, the user id, the message time and the action id.
 */
@Serializable(with = HandleAllocatedIPDetailsResponseSerializer::class)
internal data class HandleAllocatedIPDetailsResponse(
    val conferenceId :String?,
    val addressMap: Map<String, String>?,
    val module :String?,
    val userId :String?,
    val messageTime: Long?,
    val actionId: String?
) {
    /** Takes the presence mask HandleAllocatedIPDetailsResponseSerializer passes first. */
    constructor(
        seen: Int,
        conferenceId: String?,
        addressMap: Map<String, String>?,
        module: String?,
        userId: String?,
        messageTime: Long?,
        actionId: String?,
    ) : this(
        conferenceId = conferenceId,
        addressMap = addressMap,
        module = module,
        userId = userId,
        messageTime = messageTime,
        actionId = actionId,
    )

    /**
     * Null fields print as "null". The address map prints every key and value through the map's
     * own toString.
     */
    override fun toString(): String {
        return "{conferenceId=$conferenceId, addressMap=$addressMap, module=$module, userId=$userId, messageTime=$messageTime, actionId=$actionId}"
    }
}
