/*
 * Wraps one String, v, passed on to TextValue and defaulting to "AUDIO_INPUT_UNMUTE"; the mask
 * constructor keeps that default unless bit 0 is set. Equality, hashCode and toString all rest on
 * v alone.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = AudioInputUnmuteInfoSerializer::class)
class AudioInputUnmuteInfo(val v: String = "AUDIO_INPUT_UNMUTE") : TextValue(v) {
    /** Takes the presence mask AudioInputUnmuteInfoSerializer passes first. */
    constructor(
        seen: Int,
        v: String?,
    ) : this(
        v = if (seen and 1 != 0) v as String else "AUDIO_INPUT_UNMUTE",
    )


    override fun toString(): String = "AUDIO_INPUT_UNMUTE(v=$v)"

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AudioInputUnmuteInfo) {
            return false
        }
        return v == other.v
    }

    override fun hashCode(): Int = v.hashCode()
}
