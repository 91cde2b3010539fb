package com.zoho

import kotlinx.serialization.Serializable

/**
 * Only unMuteRestricted has a default (false); every other key must appear in input, though its
 * value may be null.
 */
@Serializable
internal data class ParticipantStateEvent(
    val conferenceId: String?,
    val messageTime: Long?,
    val connectionHostId: String?,
    val audio: AudioState?,
    val video: AudioState?,
    val hold: StateResponse?,
    val actionUserId: String?,
    val unMuteRestricted: Boolean = false,
    val actionId: String?
) {
    override fun toString(): String {
        return "{conferenceId=$conferenceId, messageTime=$messageTime, connectionHostId=$connectionHostId, audio=$audio, video=$video, hold=$hold, actionUserId=$actionUserId, unMuteRestricted=$unMuteRestricted, actionId=$actionId}"
    }
}
