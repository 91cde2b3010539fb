package com.zoho.rtcp_core.connection

/**
 * Only trackId is required; every other constraint may be null.
 */
data class VideoTrackConstraints(
    val trackId: String,
    val deviceId: String?,
    val groupId: String?,
    val aspectRatio:Double?,
    val facingMode: FacingMode?,
    val frameRate: Int?,
    val height: Int?,
    val width: Int?,
    val resizeMode: ResizeMode?,
)
