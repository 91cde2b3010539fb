/*
 * Holds the three call roles, each of which may be null. UserRolesResponseSerializer handles
 * serialization instead of generated code. The extra constructor accepts the serializer's presence
 * mask but ignores it and keeps only the three roles.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = UserRolesResponseSerializer::class)
data class CallRoles(
    val callPrimaryAdmin: ResourceNameInfo?,
    val callSecondaryAdmin: ResourceNameInfo?,
    val callParticipant: ResourceNameInfo?,
) {
    /** Takes the presence mask UserRolesResponseSerializer passes first. */
    constructor(
        seen: Int,
        callPrimaryAdmin: ResourceNameInfo?,
        callSecondaryAdmin: ResourceNameInfo?,
        callParticipant: ResourceNameInfo?,
    ) : this(callPrimaryAdmin, callSecondaryAdmin, callParticipant)

    /**
     * Names all three roles, so an absent role prints as null.
     */
    override fun toString(): String =
        "{callPrimaryAdmin=$callPrimaryAdmin, callSecondaryAdmin=$callSecondaryAdmin, callParticipant=$callParticipant}"
}
