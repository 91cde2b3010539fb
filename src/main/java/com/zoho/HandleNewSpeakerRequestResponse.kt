/*
 * Holds an internal speaker-request event for a conference, decoded by
 * HandleNewSpeakerRequestResponseSerializer. The serializer calls the secondary constructor, which
 * takes a presence mask but ignores it and forwards each value unchanged.
 */
package com.zoho

import kotlinx.serialization.Serializable

/**
 * The mask constructor takes messageTime before conferenceId, so its argument order differs from
 * the property order here.
 */
@Serializable(with = HandleNewSpeakerRequestResponseSerializer::class)
internal data class HandleNewSpeakerRequestResponse(
    val conferenceId: String?,
    val messageTime: Long?,
    val module: String?,
    val requesterId: String?,
    val requesterSessionId: String?,
    val actionId: String?
) {
    /** Takes the presence mask HandleNewSpeakerRequestResponseSerializer passes first. */
    constructor(
        seen: Int,
        messageTime: Long?,
        conferenceId: String?,
        module: String?,
        requesterId: String?,
        requesterSessionId: String?,
        actionId: String?,
    ) : this(
        messageTime = messageTime,
        conferenceId = conferenceId,
        module = module,
        requesterId = requesterId,
        requesterSessionId = requesterSessionId,
        actionId = actionId,
    )

    /**
     * Hand-written string: module comes before messageTime, unlike the order in the constructor.
     */
    override fun toString(): String {
        // String templates render a missing value as null, so an event with only module set prints
        // as {conferenceId=null, module=m, messageTime=null, ...}.
        return "{conferenceId=$conferenceId, module=$module, messageTime=$messageTime, requesterId=$requesterId, requesterSessionId=$requesterSessionId, actionId=$actionId}"
    }
}
