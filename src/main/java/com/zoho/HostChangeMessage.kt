package com.zoho

import kotlinx.serialization.Serializable

/**
 * All fields are nullable; consumers such as makePrimaryAdmin assert the ones they need.
 */
@Serializable
data class HostChangeMessage(
    val previousHostId: String?,
    val assignedHostId: String?,
    val conferenceId: String?,
    val coHostsDetails: UserIdsWithTime?,
    val messageTime: Long?,
    val actionId: String?,
) {
    override fun toString(): String =
        "{conferenceId=$conferenceId, previousHostId=$previousHostId, assignedHostId=$assignedHostId, " +
            "coHostsDetails=$coHostsDetails, messageTime=$messageTime, actionId=$actionId}"
}
