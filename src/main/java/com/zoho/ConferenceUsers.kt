package com.zoho

import kotlinx.serialization.Serializable

@Serializable
data class ConferenceUsers(
    val conferenceId: String?,
    val module: String?,
    val userIds: List<String>?,
    val messageTime: Long?
) {
    /**
     * Same brace format as the other event types, without the class name.
     */
    override fun toString(): String {
        return """{conferenceId=${conferenceId}, module=${module}, userIds=${userIds}, messageTime=${messageTime}}"""
    }
}
