package com.zoho

import kotlinx.serialization.Serializable

/**
 * Event related to a stream of a conference and the type of event that occurred on it.
 */
@Serializable(with = StopRingingAllResponseSerializer::class)
internal data class StopRingingAllResponse(
    val conferenceId: String?,
    val module: String?,
    val messageTime: Long?,
    val connectionType: String?,
    val actionId: String?
) {
    /** Takes the presence mask StopRingingAllResponseSerializer passes first. */
    constructor(
        seen: Int,
        messageTime: Long?,
        conferenceId: String?,
        module: String?,
        connectionType: String?,
        actionId: String?,
    ) : this(
        messageTime = messageTime,
        conferenceId = conferenceId,
        module = module,
        connectionType = connectionType,
        actionId = actionId,
    )

    /**
     * Fields print in a different order from the constructor, and missing values show as null.
     */
    override fun toString(): String =
        "{conferenceId=$conferenceId, messageTime=$messageTime, module=$module, connectionType=$connectionType, actionId=$actionId}"
}
