/*
 * Holds a serializable conference event in which every field is nullable, and renders it through a
 * custom toString.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable
data class ConferenceEvent3(
    val conferenceId: String?,
    val messageTime: Long?,
    val module: String?,
    val userId: String?,
    val rejectedUserIds: List<String>?,
    val actionUserId: String?,
    val type: String?
) {
    /**
     * Prints each null field as the word null and the list in its standard bracketed form.
     */
    override fun toString(): String {
        return """{conferenceId=${conferenceId}, messageTime=${messageTime}, module=${module}, userId=${userId}, rejectedUserIds=${rejectedUserIds}, actionUserId=${actionUserId}, type=${type}}"""
    }
}
