package com.zoho.rtcp_core.connection

/**
 * Every field except trackId is nullable, so trackId is the only value that must be given.
 */
internal data class AudioTrackConstraints(
    val trackId: String,
    val deviceId: String?,
    val groupId: String?,
    val autoGainControl: Boolean?,
    val channelCount: Int?,
    val echoCancellation: Boolean?,
    val latency: Double?,
    val noiseSuppression: Boolean?,
    val sampleRate: Int?,
    val volume: Double?
)
