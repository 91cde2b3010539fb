/*
 * Holds a message saying a user left a conference, with optional previous and assigned host ACLs.
 * The type is decoded by HandleUserOutResponseSerializer, not by a generated serializer. The extra
 * constructor forwards every field except seen to the primary constructor, so the mask is not
 * stored in the object.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = HandleUserOutResponseSerializer::class)
data class HandleUserOutResponse(
    val conferenceId: String?,
    val messageTime: Long?,
    val userName: String?,
    val userId: String?,
    val module: String?,
    val actionUserId: String?,
    val endReason:Int?,
    val previousHost: ParticipantAcl?,
    val assignedHost: ParticipantAcl?,
    val actionId:String?
) {
    /** Takes the presence mask HandleUserOutResponseSerializer passes first. */
    constructor(
        seen: Int,
        conferenceId: String?,
        messageTime: Long?,
        userName: String?,
        userId: String?,
        module: String?,
        actionUserId: String?,
        endReason: Int?,
        previousHost: ParticipantAcl?,
        assignedHost: ParticipantAcl?,
        actionId: String?,
    ) : this(
        conferenceId = conferenceId,
        messageTime = messageTime,
        userName = userName,
        userId = userId,
        module = module,
        actionUserId = actionUserId,
        endReason = endReason,
        previousHost = previousHost,
        assignedHost = assignedHost,
        actionId = actionId,
    )

    // Known end-reason codes are shown by label, others by their raw value.
    override fun toString(): String {
        // A null endReason matches no branch and prints as "null".
        val reason = when (endReason) {
            2 -> "api_triggered"
            3 -> "user_rejoined"
            4 -> "session_expired"
            5 -> "user_kicked_out"
            // Codes not listed here, such as 6, print as their number, so 6 gives "endReason=6".
            7 -> "negotiation_failure"
            else -> endReason.toString()
        }
        // The host fields print through ParticipantAcl's own toString.
        return "{conferenceId=$conferenceId, messageTime=$messageTime, userName=$userName, userId=$userId, module=$module, actionUserId=$actionUserId, endReason=$reason, previousHost=$previousHost, assignedHost=$assignedHost, actionId=$actionId}"
    }
}
