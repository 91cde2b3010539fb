package com.zoho

import kotlinx.serialization.Serializable

/**
 * Event related to a stream of a conference and the type of event that occurred on it.
 */
@Serializable
internal data class ConferenceMessageEvent(
    val conferenceId: String?,
    val module: String?,
    val messageTime: Long?,
    val connectionType: String?,
    val actionId: String?
) {
    /**
     * Fields print in a different order from the constructor, and missing values show as null.
     */
    override fun toString(): String =
        "{conferenceId=$conferenceId, messageTime=$messageTime, module=$module, connectionType=$connectionType, actionId=$actionId}"
}
