/*
 * Holds the fields of a denied speaker request message, all nullable, serialized through
 * HandleDeniedSpeakerRequestResponseSerializer. The secondary constructor takes a leading presence
 * mask and discards it. toString prints the fields in a fixed brace-delimited form.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = HandleDeniedSpeakerRequestResponseSerializer::class)
internal data class HandleDeniedSpeakerRequestResponse(
    val conferenceId: String?,
    val messageTime: Long?,
    val module: String?,
    val deniedUserId: String?,
    val actionId: String?
) {
    /** Takes the presence mask HandleDeniedSpeakerRequestResponseSerializer passes first. */
    constructor(
        seen: Int,
        messageTime: Long?,
        conferenceId: String?,
        module: String?,
        deniedUserId: String?,
        actionId: String?,
    ) : this(
        messageTime = messageTime,
        conferenceId = conferenceId,
        module = module,
        deniedUserId = deniedUserId,
        actionId = actionId,
    )

    /**
     * The printed order puts module before messageTime, which differs from the declaration order.
     */
    override fun toString(): String {
        return "{conferenceId=$conferenceId, module=$module, messageTime=$messageTime, deniedUserId=$deniedUserId, actionId=$actionId}"
    }
}
