package com.zoho

import kotlinx.serialization.Serializable

/**
 * v defaults to the label text itself. Equality and the hash compare only v.
 */
@Serializable
class AudioInputAutoInfo(val v: String = "AUDIO_INPUT_AUTO") : LabelValue(v) {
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
