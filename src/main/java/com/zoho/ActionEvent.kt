package com.zoho

import kotlinx.serialization.Serializable

@Serializable
data class ActionEvent(
    val actionUserId: String?,
    val audio: ExcludedIdsConfig?,
    val conferenceId: String?,
    val messageTime: Long?,
    val time: Long?,
    val actionId: String?
) {
    /**
     * Prints every field, nulls included, in declaration order. The audio field holds an
     * ExcludedIdsConfig.
     */
    override fun toString(): String =
        "{actionUserId=$actionUserId, audio=$audio, conferenceId=$conferenceId, messageTime=$messageTime" +
            ", time=$time, actionId=$actionId}"
}
