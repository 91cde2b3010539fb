package com.zoho

import kotlinx.serialization.Serializable

/**
 * Equality and hash use only value, so two instances holding the same string are equal.
 */
@Serializable
internal class ScreenShareUpstream(val value: String = "SS_UPSTREAM") : TextValue(value) {
    override fun toString(): String = "SCREEN_SHARE_UPSTREAM(v=$value)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScreenShareUpstream) return false
        return value == other.value
    }

    override fun hashCode(): Int = value.hashCode()
}
