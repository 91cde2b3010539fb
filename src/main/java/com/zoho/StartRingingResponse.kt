/*
 * Holds one ringing response as a data class of eight nullable fields, with
 * StartRingingResponseSerializer doing its encoding and decoding. Because it is a data class,
 * equality and hashing use all eight constructor fields, while toString is overridden with its own
 * field order.
 */
package com.zoho

import kotlinx.serialization.Serializable

/**
 * The named serializer is used in place of the one the serialization plugin would otherwise
 * generate for this class.
 */
@Serializable(with = StartRingingResponseSerializer::class)
public data class StartRingingResponse(
    public val conferenceId: String?,
    public val conferenceHostId: String?,
    public val module: String?,
    public val title: String?,
    public val messageTime: Long?,
    public val target: List<EntityIdDto>?,
    public val connectionType: String?,
    public val actionId: String?,
) {
    /** Takes the presence mask StartRingingResponseSerializer passes first. */
    constructor(
        seen: Int,
        conferenceId: String?,
        conferenceHostId: String?,
        module: String?,
        title: String?,
        messageTime: Long?,
        target: List<EntityIdDto>?,
        connectionType: String?,
        actionId: String?,
    ) : this(
        conferenceId = conferenceId,
        conferenceHostId = conferenceHostId,
        module = module,
        title = title,
        messageTime = messageTime,
        target = target,
        connectionType = connectionType,
        actionId = actionId,
    )

    /**
     * Prints messageTime before module and title, unlike the declared field order, and shows null
     * fields as "null".
     */
    override fun toString(): String =
        "{conferenceId=$conferenceId, conferenceHostId=$conferenceHostId, messageTime=$messageTime, module=$module, title=$title, target=$target, connectionType=$connectionType, actionId=$actionId}"

    public companion object
}
