/*
 * Serializable pair of a user's display name and conference ids, both nullable, with a compact
 * toString.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable
data class UserConferences(
    val userDisplayName: String?,
    val conferenceIds: List<String>?
) {
    override fun toString(): String =
        "{userDisplayName=$userDisplayName, conferenceIds=$conferenceIds}"
}
