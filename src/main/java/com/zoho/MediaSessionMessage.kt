package com.zoho

import kotlinx.serialization.Serializable

/**
 * Media session message carrying the conference scope, the module, the
 * upstream and downstream states, the session id, the message time and the
 * action id.
 */
@Serializable(with = HandleReInitResponseSerializer::class)
internal data class MediaSessionMessage(
    val conferenceId :String?,
    val module :String?,
    val upStream: MediaState?,
    val downStream: MediaState?,
    val sessionId: String?,
    val messageTime: Long?,
    val actionId: String?
) {
    /** Takes the presence mask HandleReInitResponseSerializer passes first. */
    constructor(
        seen: Int,
        conferenceId: String?,
        module: String?,
        upStream: MediaState?,
        downStream: MediaState?,
        sessionId: String?,
        messageTime: Long?,
        actionId: String?,
    ) : this(
        conferenceId = conferenceId,
        module = module,
        upStream = upStream,
        downStream = downStream,
        sessionId = sessionId,
        messageTime = messageTime,
        actionId = actionId,
    )

    /**
     * Nested upStream and downStream print through their own toString. Null fields print as "null"
     * inside the braces.
     */
    override fun toString(): String {
        return "{conferenceId=$conferenceId, module=$module, upStream=$upStream, downStream=$downStream, sessionId=$sessionId, messageTime=$messageTime, actionId=$actionId}"
    }
}
