/*
 * Holds one approved-speaker event in which every field may be null, and is read and written
 * through HandleApprovedSpeakerRequestResponseSerializer. The secondary constructor discards its
 * seen argument and forwards the other six values unchanged.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = HandleApprovedSpeakerRequestResponseSerializer::class)
data class ApprovedUserEvent(
    val conferenceId: String?,
    val messageTime: Long?,
    val module: String?,
    val approvedUserId: String?,
    val stageUserId: Long?,
    val actionId: String?,
) {
    /** Takes the presence mask HandleApprovedSpeakerRequestResponseSerializer passes first. */
    constructor(
        seen: Int,
        conferenceId: String?,
        messageTime: Long?,
        module: String?,
        approvedUserId: String?,
        stageUserId: Long?,
        actionId: String?,
    ) : this(
        conferenceId = conferenceId,
        messageTime = messageTime,
        module = module,
        approvedUserId = approvedUserId,
        stageUserId = stageUserId,
        actionId = actionId,
    )

    /**
     * stageUserId is left out, so two events that differ only in that field print the same.
     */
    override fun toString(): String =
        "{conferenceId=$conferenceId, module=$module, messageTime=$messageTime, approvedUserId=$approvedUserId, actionId=$actionId}"
}
