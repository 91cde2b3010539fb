package com.zoho

import kotlinx.serialization.Serializable

@Serializable
data class ConferenceActionEvent2 internal constructor(
    val conferenceId: String?,
    val actionUserId: String?,
    val messageTime: Long?,
    val audio: AudioState?,
    val unMuteRestricted: Boolean = false,
    val excludedIds:List<String>?,
    val actionId:String?,
) {

    override fun toString(): String =
        "{conferenceId=$conferenceId, actionUserId=$actionUserId, messageTime=$messageTime, audio=$audio, " +
            "unMuteRestricted=$unMuteRestricted, excludedIds=$excludedIds, actionId=$actionId}"
}
