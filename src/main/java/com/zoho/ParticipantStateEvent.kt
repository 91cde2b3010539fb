/*
 * Carries one participant's conference, host, audio, video, hold and action details as decoded by
 * HandleAVStatusResponseSerializer. The serializer passes a presence mask first, and only bit 128
 * (element index 7) matters. With that bit set, the decoded unMuteRestricted is used. Otherwise
 * the value becomes false, the same as the primary constructor's default. For example, a mask of
 * 255 keeps the decoded flag and a mask of 127 yields false.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = HandleAVStatusResponseSerializer::class)
internal data class ParticipantStateEvent(
    val conferenceId: String?,
    val messageTime: Long?,
    val connectionHostId: String?,
    val audio: MemberVideoResponse?,
    val video: MemberVideoResponse?,
    val hold: StateResponse?,
    val actionUserId: String?,
    val unMuteRestricted: Boolean = false,
    val actionId: String?
) {
    /** Takes the presence mask HandleAVStatusResponseSerializer passes first. */
    constructor(
        seen: Int,
        conferenceId: String?,
        messageTime: Long?,
        connectionHostId: String?,
        audio: MemberVideoResponse?,
        video: MemberVideoResponse?,
        hold: StateResponse?,
        actionUserId: String?,
        unMuteRestricted: Boolean?,
        actionId: String?,
    ) : this(
        conferenceId = conferenceId,
        messageTime = messageTime,
        connectionHostId = connectionHostId,
        audio = audio,
        video = video,
        hold = hold,
        actionUserId = actionUserId,
        unMuteRestricted = if (seen and 128 != 0) unMuteRestricted as Boolean else false,
        actionId = actionId,
    )

    /**
     * Prints the fields in constructor order inside braces, without the class name.
     */
    override fun toString(): String {
        return "{conferenceId=$conferenceId, messageTime=$messageTime, connectionHostId=$connectionHostId, audio=$audio, video=$video, hold=$hold, actionUserId=$actionUserId, unMuteRestricted=$unMuteRestricted, actionId=$actionId}"
    }
}
