package com.zoho

import kotlinx.serialization.Serializable

/**
 * The default v lets deserialization omit the field, and toString shows the fixed label.
 */
@Serializable
data class AudioInputMuteInfo(val v: String = "AUDIO_INPUT_MUTE"): TextValue(v) {
    override fun toString(): String = "AUDIO_INPUT_MUTE(v=$v)"
}
