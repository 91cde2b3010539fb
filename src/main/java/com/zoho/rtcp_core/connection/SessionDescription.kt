package com.zoho.rtcp_core.connection

/**
 * A session description (SDP) together with its type.
 */
data class SessionDescription(
    val type: SessionDescriptionType,
    val sdp: String
)
