package com.zoho

import kotlinx.serialization.Serializable

@Serializable
public data class ConferenceMessageInfo(
    public val conferenceId: String?,
    public val conferenceHostId: String?,
    public val module: String?,
    public val title: String?,
    public val messageTime: Long?,
    public val target: List<TargetResponse>?,
    public val connectionType: String?,
    public val actionId: String?,
) {
    /**
     * Prints messageTime before module and title, unlike the declared field order, and shows null
     * fields as "null".
     */
    override fun toString(): String =
        "{conferenceId=$conferenceId, conferenceHostId=$conferenceHostId, messageTime=$messageTime, module=$module, title=$title, target=$target, connectionType=$connectionType, actionId=$actionId}"

    public companion object
}
