/*
 * Holds one string v, defaulting to "AUDIO_INPUT_USER" and serialized by AudioInputUserSerializer.
 * Equality and hashCode depend only on v, keeping them consistent for use in sets and maps.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = AudioInputUserSerializer::class)
class UserInputSource(val v: String = "AUDIO_INPUT_USER") : LabelValue() {
    /** Takes the presence mask AudioInputUserSerializer passes first. */
    constructor(
        seen: Int,
    ) : this(
    )

    override fun toString(): String {
        return "AUDIO_INPUT_USER(v=$v)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserInputSource) return false
        return v == other.v
    }

    override fun hashCode(): Int = v.hashCode()
}
