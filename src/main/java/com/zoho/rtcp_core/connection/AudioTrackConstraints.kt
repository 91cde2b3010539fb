/*
 * Describes requested audio settings for one track, identified by trackId; every other setting
 * defaults to null when not given.
 */
package com.zoho.rtcp_core.connection

data class AudioTrackConstraints(
    val trackId: String,
    val deviceId: String? = null,
    val groupId: String? = null,
    val autoGainControl: Boolean? = null,
    val channelCount: Int? = null,
    val echoCancellation: Boolean? = null,
    val latency: Double? = null,
    val noiseSuppression: Boolean? = null,
    val sampleRate: Int? = null,
    val volume: Double? = null
)
