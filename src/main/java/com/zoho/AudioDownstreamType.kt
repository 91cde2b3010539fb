/*
 * Wraps a text tag as a TextValue whose value defaults to AUDIO_DOWNSTREAM, and compares and
 * hashes instances by v alone.
 */
package com.zoho

import kotlinx.serialization.Serializable

/**
 * AudioDownstreamInfoSerializer builds instances through the secondary constructor. When bit 1 of
 * its mask is clear, v falls back to AUDIO_DOWNSTREAM.
 */
@Serializable(with = AudioDownstreamInfoSerializer::class)
class AudioDownstreamType(
    public val v: String = "AUDIO_DOWNSTREAM"
) : TextValue(v) {
    /** Takes the presence mask AudioDownstreamInfoSerializer passes first. */
    constructor(
        seen: Int,
        v: String?,
    ) : this(
        v = if (seen and 1 != 0) v as String else "AUDIO_DOWNSTREAM",
    )

    public override fun toString(): String = "AUDIO_DOWNSTREAM(v=$v)"

    public override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is AudioDownstreamType) return false
        if(v != other.v) return false
        return true
    }

    public override fun hashCode(): Int {
        var result = v.hashCode()
        return result
    }
}
