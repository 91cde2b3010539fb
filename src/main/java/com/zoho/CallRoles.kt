package com.zoho

import kotlinx.serialization.Serializable

@Serializable
data class CallRoles(
    val callPrimaryAdmin: ResourceNameInfo?,
    val callSecondaryAdmin: ResourceNameInfo?,
    val callParticipant: ResourceNameInfo?,
) {
    /**
     * Prints only the three role fields, without the class name prefix.
     */
    override fun toString(): String =
        "{callPrimaryAdmin=$callPrimaryAdmin, callSecondaryAdmin=$callSecondaryAdmin, callParticipant=$callParticipant}"
}
