package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = RemoteIceCandidatesResponseSerializer::class)
internal data class RemoteIceCandidate(
    val sdpMLineIndex: Int?,
    val candidate: String?,
    val sdpMid: String?
) {
    /** Takes the presence mask RemoteIceCandidatesResponseSerializer passes first. */
    constructor(
        seen: Int,
        sdpMLineIndex: Int?,
        candidate: String?,
        sdpMid: String?,
    ) : this(
        sdpMLineIndex = sdpMLineIndex,
        candidate = candidate,
        sdpMid = sdpMid,
    )

    // Only reports whether candidate and sdpMid are present, not their contents
    override fun toString(): String {
        // An empty string prints false, the same as null.
        return "{sdpMLineIndex=$sdpMLineIndex, candidate=${!candidate.isNullOrEmpty()}, " +
                "sdpMid=${!sdpMid.isNullOrEmpty()}}"
    }
}
