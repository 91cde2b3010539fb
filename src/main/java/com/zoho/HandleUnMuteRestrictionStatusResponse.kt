/*
 * Holds an unmute-restriction status event whose audio field is an ExcludedIdsConfig. It is
 * decoded by UnMuteRestrictionStatusSerializer through the mask constructor, which ignores the
 * mask and forwards all six values, so any field absent from input stays null.
 */
package com.zoho

import kotlinx.serialization.Serializable

/**
 * The serializer named here does not follow the class name, so search for
 * UnMuteRestrictionStatusSerializer when changing how this event is decoded.
 */
@Serializable(with = UnMuteRestrictionStatusSerializer::class)
data class HandleUnMuteRestrictionStatusResponse(
    val actionUserId: String?,
    val audio: ExcludedIdsConfig?,
    val conferenceId: String?,
    val messageTime: Long?,
    val time: Long?,
    val actionId: String?
) {
    /** Takes the presence mask UnMuteRestrictionStatusSerializer passes first. */
    constructor(
        seen: Int,
        actionUserId: String?,
        audio: ExcludedIdsConfig?,
        conferenceId: String?,
        messageTime: Long?,
        time: Long?,
        actionId: String?,
    ) : this(
        actionUserId = actionUserId,
        audio = audio,
        conferenceId = conferenceId,
        messageTime = messageTime,
        time = time,
        actionId = actionId,
    )

    /**
     * Prints every field, nulls included, in declaration order. The audio field holds an
     * ExcludedIdsConfig.
     */
    override fun toString(): String =
        "{actionUserId=$actionUserId, audio=$audio, conferenceId=$conferenceId, messageTime=$messageTime" +
            ", time=$time, actionId=$actionId}"
}
