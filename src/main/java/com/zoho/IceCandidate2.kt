package com.zoho

import kotlinx.serialization.Serializable

@Serializable
internal data class IceCandidate2(
    val sdpMLineIndex: Int?,
    val candidate: String?,
    val sdpMid: String?
) {
    // Only reports whether candidate and sdpMid are present, not their contents
    override fun toString(): String {
        // An empty string prints false, the same as null.
        return "{sdpMLineIndex=$sdpMLineIndex, candidate=${!candidate.isNullOrEmpty()}, " +
                "sdpMid=${!sdpMid.isNullOrEmpty()}}"
    }
}
