/*
 * Holds one conference member's state as twelve nullable values: identifiers, message and join
 * times, member type and connection mode, audio and video settings, co-host details and an action
 * id. HandleUserInResponseSerializer encodes and decodes it. The extra constructor takes a leading
 * seen mask, discards it, and passes only the twelve values to the primary constructor.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = HandleUserInResponseSerializer::class)
data class ConferenceMember(
    val conferenceId: String?,
    val messageTime: Long?,
    val userName: String?,
    val userId: String?,
    val memberType: String?,
    val memberConnectionMode: String?,
    val audio: MuteSettings?,
    val video: MemberVideoResponse?,
    val coHostsDetails: CoHostsDetailsResponse?,
    val firstJoinedTime: Long?,
    val joinedTime: Long?,
    val actionId: String?,
) {
    /** Takes the presence mask HandleUserInResponseSerializer passes first. */
    constructor(
        seen: Int,
        conferenceId: String?,
        messageTime: Long?,
        userName: String?,
        userId: String?,
        memberType: String?,
        memberConnectionMode: String?,
        audio: MuteSettings?,
        video: MemberVideoResponse?,
        coHostsDetails: CoHostsDetailsResponse?,
        firstJoinedTime: Long?,
        joinedTime: Long?,
        actionId: String?,
    ) : this(
        conferenceId, messageTime, userName, userId, memberType, memberConnectionMode, audio, video,
        coHostsDetails, firstJoinedTime, joinedTime, actionId,
    )

    /**
     * Replaces the data-class default with all twelve fields in braces and no class name; for
     * example, a member with nothing set prints {conferenceId=null, messageTime=null, ...
     * actionId=null}.
     */
    override fun toString(): String =
        "{conferenceId=$conferenceId, messageTime=$messageTime, userName=$userName, userId=$userId" +
            ", memberType=$memberType, memberConnectionMode=$memberConnectionMode, audio=$audio, video=$video" +
            ", coHostsDetails=$coHostsDetails, firstJoinedTime=$firstJoinedTime, joinedTime=$joinedTime" +
            ", actionId=$actionId}"
}
