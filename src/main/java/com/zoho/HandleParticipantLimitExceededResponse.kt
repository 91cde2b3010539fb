/*
 * Holds a participant-limit-exceeded event, decoded by
 * HandleParticipantLimitExceededResponseSerializer through the mask constructor. That constructor
 * ignores the mask and passes every value through unchanged.
 */
package com.zoho

import kotlinx.serialization.Serializable

/**
 * The false default for switchToViewer applies only to direct primary-constructor calls, because
 * the mask constructor always requires a non-null Boolean.
 */
@Serializable(with = HandleParticipantLimitExceededResponseSerializer::class)
data class HandleParticipantLimitExceededResponse(
    val conferenceId: String?,
    val sessionId: String?,
    val switchToViewer: Boolean = false,
    val messageTime: Long?,
    val actionId: String?
) {
    /** Takes the presence mask HandleParticipantLimitExceededResponseSerializer passes first. */
    constructor(
        seen: Int,
        conferenceId: String?,
        sessionId: String?,
        switchToViewer: Boolean,
        messageTime: Long?,
        actionId: String?,
    ) : this(
        conferenceId = conferenceId,
        sessionId = sessionId,
        switchToViewer = switchToViewer,
        messageTime = messageTime,
        actionId = actionId,
    )

    /**
     * All five fields print in declaration order, and null ones print as null.
     */
    override fun toString(): String =
        "{conferenceId=$conferenceId, sessionId=$sessionId, switchToViewer=$switchToViewer, " +
                "messageTime=$messageTime, actionId=$actionId}"
}
