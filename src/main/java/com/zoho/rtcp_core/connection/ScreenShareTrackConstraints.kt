/*
 * Settings for a screen share track; a null size or rate falls back to defaults in
 * ScreenShareCaptureController.
 */
package com.zoho.rtcp_core.connection

data class ScreenShareTrackConstraints(
    val trackId: String,
    val deviceId: String? = null,
    val groupId: String? = null,
    val frameRate: Int? = null,
    val height: Int? = null,
    val width: Int? = null,
)
