/*
 * Holds the fixed text value AUDIO_INPUT_MUTE as a TextValue that AudioInputMuteInfoSerializer
 * reads and writes.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = AudioInputMuteInfoSerializer::class)
data class AudioInputMuteInfo(val v: String = "AUDIO_INPUT_MUTE"): TextValue(v) {
    /** Takes the presence mask AudioInputMuteInfoSerializer passes first. */
    constructor(
        seen: Int,
    ) : this(
    )

    override fun toString(): String = "AUDIO_INPUT_MUTE(v=$v)"
}
