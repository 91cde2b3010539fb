package com.zoho.rtcplatform.meetingsclient.domain.entities

/**
 * Media types for audio/video status.
 *
 * Mapping:
 * - `.AUDIO` -> "audio"
 * - `.VIDEO` -> "video"
 *
 * Use [AVStatusMode.actualValueOf] to convert the [value] string back to this enum.
 */
enum class AVStatusMode(val value: String) {

    /** Voice/audio media status. */
    AUDIO("audio"),

    /** Camera/video media status. */
    VIDEO("video");

    companion object {
        /**
         * Converts a string into an [AVStatusMode]. Defaults to [VIDEO] when the string
         * is unknown.
         */
        fun actualValueOf(value: String): AVStatusMode {
            // Exact, case-sensitive match on the wire value. Any other string falls back to VIDEO
            // instead of throwing, unlike the generated valueOf.
            return when (value) {
                AUDIO.value -> AUDIO
                VIDEO.value -> VIDEO
                else -> VIDEO
            }
        }
    }
}
