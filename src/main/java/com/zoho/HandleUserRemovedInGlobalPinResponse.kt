/*
 * Holds the nullable fields of a user-removed-from-global-pin message, and its toString prints
 * them in braces without the class name.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable
data class HandleUserRemovedInGlobalPinResponse(
    val conferenceId: String?,
    val module: String?,
    val userId : String?,
    val messageTime : Long?,
    val actionUserId: String?
) {
    override fun toString(): String =
        "{conferenceId=$conferenceId, module=$module, userId=$userId, messageTime=$messageTime, actionUserId=$actionUserId}"
}
