package com.zoho

import kotlinx.serialization.Serializable

/**
 * All fields are nullable, so a message with missing keys still decodes and prints them as null.
 */
@Serializable
internal data class PinRemovalMessage(
    val conferenceId: String?,
    val messageTime: Long?,
    val module: String?,
    val cancelledUserId: String?,
    val actionId: String?
) {
    override fun toString(): String =
        "{conferenceId=$conferenceId, module=$module, messageTime=$messageTime, cancelledUserId=$cancelledUserId, actionId=$actionId}"
}
