/*
 * Describes a requested video track. Only trackId is required, and every other constraint defaults
 * to null when left out.
 */
package com.zoho.rtcp_core.connection

data class VideoTrackConstraints(
    val trackId: String,
    val deviceId: String? = null,
    val groupId: String? = null,
    val aspectRatio:Double? = null,
    val facingMode: FacingMode? = null,
    val frameRate: Int? = null,
    val height: Int? = null,
    val width: Int? = null,
    val resizeMode: ResizeMode? = null,
)
