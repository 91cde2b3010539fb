/*
 * Holds a spotlight-disabled event that HandleSpotLightDisabledResponseSerializer decodes. The
 * secondary constructor drops the leading presence mask and forwards each field by name.
 * conferenceId and actionId stay private and are reached only through plain getters.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = HandleSpotLightDisabledResponseSerializer::class)
data class HandleSpotLightDisabledResponse(
    val actionUserId: String?,
    val module: String?,
    private val conferenceId: String?,
    val messageTime: Long?,
    private val actionId: String?
) {
    /** Takes the presence mask HandleSpotLightDisabledResponseSerializer passes first. */
    constructor(
        seen: Int,
        messageTime: Long?,
        actionUserId: String?,
        module: String?,
        conferenceId: String?,
        actionId: String?,
    ) : this(
        messageTime = messageTime,
        actionUserId = actionUserId,
        module = module,
        conferenceId = conferenceId,
        actionId = actionId,
    )


    /**
     * Is the only way outside code reads the private actionId.
     */
    fun getActionId(): String? {
        return actionId
    }

    fun getConferenceId(): String? {
        return conferenceId
    }

    /**
     * Prints conferenceId first, unlike the declaration order, and writes absent fields as the
     * text null.
     */
    override fun toString(): String {
        return "{" +
                "conferenceId=" +
                conferenceId +
                ", actionUserId=" +
                actionUserId +
                ", messageTime=" +
                messageTime +
                ", module=" +
                module +
                ", actionId=" +
                actionId +
                '}'
    }

    companion object
}
