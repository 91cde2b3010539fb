/*
 * Holds one mute-all status event for a conference, built by HandleMuteAllStatusResponseSerializer
 * through the secondary constructor, which takes a presence mask first. The mask decides
 * unMuteRestricted: when bit 16 is set, the passed value is used, and otherwise it becomes false.
 * For example, a seen value of 15 gives false even if true was passed, while 16 keeps the passed
 * value.
 */
package com.zoho

import kotlinx.serialization.Serializable

/**
 * The secondary constructor ignores the mask for every field except unMuteRestricted, so absent
 * nullable fields simply stay null.
 */
@Serializable(with = HandleMuteAllStatusResponseSerializer::class)
data class HandleMuteAllStatusResponse internal constructor(
    val conferenceId: String?,
    val actionUserId: String?,
    val messageTime: Long?,
    val audio: MemberVideoResponse?,
    val unMuteRestricted: Boolean = false,
    val excludedIds:List<String>?,
    val actionId:String?,
) {
    /** Takes the presence mask HandleMuteAllStatusResponseSerializer passes first. */
    constructor(
        seen: Int,
        conferenceId: String?,
        actionUserId: String?,
        messageTime: Long?,
        audio: MemberVideoResponse?,
        unMuteRestricted: Boolean?,
        excludedIds: List<String>?,
        actionId: String?,
    ) : this(
        conferenceId = conferenceId,
        actionUserId = actionUserId,
        messageTime = messageTime,
        audio = audio,
        unMuteRestricted = if (seen and 16 != 0) unMuteRestricted as Boolean else false,
        excludedIds = excludedIds,
        actionId = actionId,
    )


    /**
     * Fields print in declaration order inside braces with no class name, and audio is shown
     * through MemberVideoResponse's own toString.
     */
    override fun toString(): String =
        "{conferenceId=$conferenceId, actionUserId=$actionUserId, messageTime=$messageTime, audio=$audio, " +
            "unMuteRestricted=$unMuteRestricted, excludedIds=$excludedIds, actionId=$actionId}"
}
