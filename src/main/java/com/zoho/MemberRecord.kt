/*
 * Holds one conference member's fields, every one nullable, and is serialized through
 * MembersResponseSerializer. The secondary constructor takes a leading mask and forwards the other
 * nine values by name to the primary constructor. hasRequestedToSpeak falls back to false only
 * when the primary constructor is called without it, so a null passed explicitly stays null.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = MembersResponseSerializer::class)
data class MemberRecord(
    val participantId: String?,
    val name: String?,
    val memberType: String?,
    val hasRequestedToSpeak: Boolean? = false,
    val audio: MuteSettings?,
    val video: MemberVideoResponse?,
    val hold: StatusResponse?,
    val firstJoinedTime: Long?,
    val joinedTime: Long?
) {
    /** Takes the presence mask MembersResponseSerializer passes first. */
    constructor(
        seen: Int,
        participantId: String?,
        name: String?,
        memberType: String?,
        hasRequestedToSpeak: Boolean?,
        audio: MuteSettings?,
        video: MemberVideoResponse?,
        hold: StatusResponse?,
        firstJoinedTime: Long?,
        joinedTime: Long?,
    ) : this(
        participantId = participantId,
        name = name,
        memberType = memberType,
        hasRequestedToSpeak = hasRequestedToSpeak,
        audio = audio,
        video = video,
        hold = hold,
        firstJoinedTime = firstJoinedTime,
        joinedTime = joinedTime,
    )

    /**
     * Prints participantId under the label id, and prints nested values through their own
     * toString.
     */
    override fun toString(): String =
        "{id=$participantId, name=$name, memberType=$memberType, hasRequestedToSpeak=$hasRequestedToSpeak, audio=$audio" +
            ", video=$video, hold=$hold, firstJoinedTime=$firstJoinedTime, joinedTime=$joinedTime}"
}
