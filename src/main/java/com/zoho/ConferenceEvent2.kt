package com.zoho

import kotlinx.serialization.Serializable

/**
 * Serializable conference event carrying the module, the action and the relevant
 * user/conference identifiers.
 */
@Serializable
data class ConferenceEvent2(
    val conferenceId: String?,
    val messageTime: Long?,
    val module: String?,
    val actionUserId: String?,
    val userId: String?,
    val userIds: List<String>?,
    val actionId: String?,
) {
    /**
     * Prints actionUserId before messageTime, unlike the constructor order; null fields appear as
     * the text null.
     */
    override fun toString(): String =
        "{conferenceId=$conferenceId, actionUserId=$actionUserId, messageTime=$messageTime, module=$module, userId=$userId, userIds=$userIds, actionId=$actionId}"
}
