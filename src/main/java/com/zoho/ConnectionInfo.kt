/*
 * Holds one connection answer for a conference: the answer SDP, the remote ICE candidates, the
 * media server address, the connection type and message metadata, all of them nullable.
 * HandleAnswerSdpResponseSerializer decodes it through the mask-taking constructor, which passes
 * every field except the mask to the primary constructor. equals and hashCode give value semantics
 * over all eight fields. toString prints every field but replaces the SDP body with a presence
 * flag.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = HandleAnswerSdpResponseSerializer::class)
internal class ConnectionInfo(
    val conferenceId: String?,
    val connectionDataMode: Int?,
    val remoteIceCandidates: List<RemoteIceCandidate>?,
    val answerSdp: String?,
    val mediaServerIp: String?,
    val connectionType: String?,
    val messageTime: Long?,
    val actionId: String?,
) {
    /** Takes the presence mask HandleAnswerSdpResponseSerializer passes first. */
    constructor(
        seen: Int,
        conferenceId: String?,
        connectionDataMode: Int?,
        remoteIceCandidates: List<RemoteIceCandidate>?,
        answerSdp: String?,
        mediaServerIp: String?,
        connectionType: String?,
        messageTime: Long?,
        actionId: String?,
    ) : this(
        conferenceId = conferenceId,
        connectionDataMode = connectionDataMode,
        remoteIceCandidates = remoteIceCandidates,
        answerSdp = answerSdp,
        mediaServerIp = mediaServerIp,
        connectionType = connectionType,
        messageTime = messageTime,
        actionId = actionId,
    )

    /**
     * Copies each property into a local and appends them in declaration order. The final actionId
     * and the closing brace go to StringAppender.appendString.
     */
    override fun toString(): String {
        val id = conferenceId
        val dataMode = connectionDataMode
        val candidates = remoteIceCandidates
        // Only whether an answer SDP is present is printed, not the SDP itself
        val hasAnswerSdp = !(answerSdp == null || answerSdp.length == 0)
        val serverIp = mediaServerIp
        val type = connectionType
        val time = messageTime
        val action = actionId
        val sb = StringBuilder()
        sb.append("{conferenceId=")
        sb.append(id)
        sb.append(", connectionDataMode=")
        sb.append(dataMode)
        sb.append(", remoteIceCandidates=")
        sb.append(candidates)
        sb.append(", answerSdp=")
        sb.append(hasAnswerSdp)
        sb.append(", mediaServerIp=")
        sb.append(serverIp)
        sb.append(", connectionType=")
        sb.append(type)
        sb.append(", messageTime=")
        sb.append(time)
        sb.append(", actionId=")
        return StringAppender.appendString(sb, action, '}')
    }

    /**
     * Compares all eight properties one by one. The candidate lists compare element by element
     * through List.equals, and the full answer SDP text counts here even though toString hides it.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConnectionInfo) return false
        if (conferenceId != other.conferenceId) return false
        if (connectionDataMode != other.connectionDataMode) return false
        if (remoteIceCandidates != other.remoteIceCandidates) return false
        if (answerSdp != other.answerSdp) return false
        if (mediaServerIp != other.mediaServerIp) return false
        if (connectionType != other.connectionType) return false
        if (messageTime != other.messageTime) return false
        if (actionId != other.actionId) return false
        return true
    }

    override fun hashCode(): Int {
        val id = conferenceId
        val dataMode = connectionDataMode
        val candidates = remoteIceCandidates
        val sdp = answerSdp
        val serverIp = mediaServerIp
        val type = connectionType
        val time = messageTime
        val action = actionId
        // Folds the fields in declaration order as result = (result + h) * 31, with null counting
        // as 0, so an instance whose fields are all null hashes to 0. Int overflow wraps silently.
        // It uses the same fields as equals, so equal instances get equal hashes.
        var result = (id?.hashCode() ?: 0) * 31
        result = (result + (dataMode?.hashCode() ?: 0)) * 31
        result = (result + (candidates?.hashCode() ?: 0)) * 31
        result = (result + (sdp?.hashCode() ?: 0)) * 31
        result = (result + (serverIp?.hashCode() ?: 0)) * 31
        result = (result + (type?.hashCode() ?: 0)) * 31
        result = (result + (time?.hashCode() ?: 0)) * 31
        return result + (action?.hashCode() ?: 0)
    }
}
