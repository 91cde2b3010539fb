/*
 * Serializable single-value label whose field v defaults to AUDIO_INPUT_AUTO. In the presence-mask
 * constructor, seen = 0 yields AUDIO_INPUT_AUTO whatever v holds, while a set bit 0 takes v.
 * Printing, equality and hashing use v alone.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = AudioInputAutoSerializer::class)
class AudioInputAutoInfo(val v: String = "AUDIO_INPUT_AUTO") : LabelValue(v) {
    /** Takes the presence mask AudioInputAutoSerializer passes first. */
    constructor(
        seen: Int,
        v: String?,
    ) : this(
        v = if (seen and 1 != 0) v as String else "AUDIO_INPUT_AUTO",
    )

    override fun toString(): String = "AUDIO_INPUT_AUTO(v=$v)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AudioInputAutoInfo) return false
        if (v != other.v) return false
        return true
    }

    override fun hashCode(): Int = v.hashCode()

    companion object
}
