/*
 * Serializable participant record; every field is nullable except skipWaitingRoom, which falls
 * back to false when absent.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable
data class ParticipantInfo(
    val aclName: String?,
    val aclValue: Int?,
    val displayName: String?,
    val photoUrl: String?,
    val state: Int?,
    val userId: String?,
    val skipWaitingRoom: Boolean = false
) {
    /**
     * Builds a readable form that names the state and prints displayName under the key dName.
     */
    override fun toString(): String {
        // Numeric participant state shown by its name
        val stateName = when (state) {
            0 -> "yet_to_join"
            1 -> "joined"
            2 -> "left"
            3 -> "in_waiting_room"
            4 -> "approved"
            5 -> "rejected"
            else -> state.toString()
        }
        return "{aclName=$aclName, aclValue=$aclValue, dName=$displayName, photoUrl=$photoUrl, state=$stateName" +
            ", userId=$userId, skipWaitingRoom=$skipWaitingRoom}"
    }
}
