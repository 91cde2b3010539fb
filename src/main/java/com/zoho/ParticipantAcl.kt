package com.zoho

import kotlinx.serialization.Serializable

@Serializable
data class ParticipantAcl(
    val userId: String?,
    val aclValue: Int?,
    val aclName: String?,
    val skipWaitingRoom: String?
) {
    /**
     * skipWaitingRoom is held as a String, not a Boolean, and printed unchanged.
     */
    override fun toString(): String =
        "{userId=$userId, aclValue=$aclValue, aclName=$aclName, skipWaitingRoom=$skipWaitingRoom}"
}
