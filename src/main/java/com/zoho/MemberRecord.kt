package com.zoho

import kotlinx.serialization.Serializable

@Serializable
data class MemberRecord(
    val participantId: String?,
    val name: String?,
    val memberType: String?,
    val hasRequestedToSpeak: Boolean? = false,
    val audio: MuteSettings?,
    val video: MuteState?,
    val hold: StatusResponse?,
    val firstJoinedTime: Long?,
    val joinedTime: Long?
) {
    /**
     * Prints participantId under the key "id", and prints every field, nulls included, in
     * declaration order.
     */
    override fun toString(): String =
        "{id=$participantId, name=$name, memberType=$memberType, hasRequestedToSpeak=$hasRequestedToSpeak, audio=$audio" +
            ", video=$video, hold=$hold, firstJoinedTime=$firstJoinedTime, joinedTime=$joinedTime}"
}
