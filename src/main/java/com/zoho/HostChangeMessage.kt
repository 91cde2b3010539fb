/*
 * Describes a host change in a conference: the previous and newly assigned host, co-host details,
 * message time and action id, all nullable. A custom serializer builds it through the mask
 * constructor, which ignores the mask and passes each field through unchanged.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = HandleReplacedHostResponseSerializer::class)
internal data class HostChangeMessage(
    val previousHostId: String?,
    val assignedHostId: String?,
    val conferenceId: String?,
    val coHostsDetails: CoHostsDetailsResponse?,
    val messageTime: Long?,
    val actionId: String?,
) {
    /** Takes the presence mask HandleReplacedHostResponseSerializer passes first. */
    constructor(
        seen: Int,
        previousHostId: String?,
        assignedHostId: String?,
        conferenceId: String?,
        coHostsDetails: CoHostsDetailsResponse?,
        messageTime: Long?,
        actionId: String?,
    ) : this(
        previousHostId = previousHostId,
        assignedHostId = assignedHostId,
        conferenceId = conferenceId,
        coHostsDetails = coHostsDetails,
        messageTime = messageTime,
        actionId = actionId,
    )

    /**
     * Lists conferenceId first, unlike the declaration order.
     */
    override fun toString(): String =
        "{conferenceId=$conferenceId, previousHostId=$previousHostId, assignedHostId=$assignedHostId, " +
            "coHostsDetails=$coHostsDetails, messageTime=$messageTime, actionId=$actionId}"
}
