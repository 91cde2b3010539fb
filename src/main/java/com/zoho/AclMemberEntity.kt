/*
 * Holds one access-list member as nullable fields, built through a custom serializer that calls
 * the secondary constructor. That constructor takes a leading presence mask and forwards the other
 * values unchanged. skipWaitingRoom defaults to false.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = UserInfoSerializer::class)
data class AclMemberEntity(val aclName: String?,
    val aclValue: Int?,
    val displayName: String?,
    val photoUrl: String?,
    val state: Int?,
    val userId: String?,
    val skipWaitingRoom: Boolean = false,) {
    /** Takes the presence mask UserInfoSerializer passes first. */
    constructor(
        seen: Int,
        aclName: String?,
        aclValue: Int?,
        displayName: String?,
        photoUrl: String?,
        state: Int?,
        userId: String?,
        skipWaitingRoom: Boolean,
    ) : this(
        aclName = aclName,
        aclValue = aclValue,
        displayName = displayName,
        photoUrl = photoUrl,
        state = state,
        userId = userId,
        skipWaitingRoom = skipWaitingRoom,
    )

    /**
     * Prints the fields in braces with no class-name prefix, so it differs from the default
     * data-class form.
     */
    override fun toString(): String =
        "{aclName=$aclName, aclValue=$aclValue, displayName=$displayName, photoUrl=$photoUrl, state=$state, userId=$userId, skipWaitingRoom=$skipWaitingRoom}"

    /**
     * An empty companion gives the type a Companion that extensions can target.
     */
    companion object
}
