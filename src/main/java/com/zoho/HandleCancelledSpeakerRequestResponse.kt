/*
 * Holds a cancelled-speaker-request message with five nullable fields, read and written through
 * HandleCancelledSpeakerRequestResponseSerializer. The secondary constructor drops its leading
 * presence mask and forwards the other values by name, so its positional order can differ from the
 * primary one.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = HandleCancelledSpeakerRequestResponseSerializer::class)
internal data class HandleCancelledSpeakerRequestResponse(
    val conferenceId: String?,
    val messageTime: Long?,
    val module: String?,
    val cancelledUserId: String?,
    val actionId: String?
) {
    /** Takes the presence mask HandleCancelledSpeakerRequestResponseSerializer passes first. */
    constructor(
        seen: Int,
        messageTime: Long?,
        conferenceId: String?,
        module: String?,
        cancelledUserId: String?,
        actionId: String?,
    ) : this(
        messageTime = messageTime,
        conferenceId = conferenceId,
        module = module,
        cancelledUserId = cancelledUserId,
        actionId = actionId,
    )

    /**
     * Prints module before messageTime, not in declaration order; a null field prints as null.
     */
    override fun toString(): String =
        "{conferenceId=$conferenceId, module=$module, messageTime=$messageTime, cancelledUserId=$cancelledUserId, actionId=$actionId}"
}
