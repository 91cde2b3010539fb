/*
 * Carries one user's access-control entry, serialized through ParticipantAclSerializer: a user id,
 * a numeric and a named ACL value, and skipWaitingRoom held as a string. toString prints all four
 * fields inside braces.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = ParticipantAclSerializer::class)
data class ParticipantAcl(
    val userId: String?,
    val aclValue: Int?,
    val aclName: String?,
    val skipWaitingRoom: String?
) {
    /** Takes the presence mask ParticipantAclSerializer passes first. */
    constructor(
        seen: Int,
        userId: String?,
        aclValue: Int?,
        aclName: String?,
        skipWaitingRoom: String?,
    ) : this(
        userId = userId,
        aclValue = aclValue,
        aclName = aclName,
        skipWaitingRoom = skipWaitingRoom,
    )

    override fun toString(): String =
        "{userId=$userId, aclValue=$aclValue, aclName=$aclName, skipWaitingRoom=$skipWaitingRoom}"
}
