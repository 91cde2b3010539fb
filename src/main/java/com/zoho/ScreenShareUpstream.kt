/*
 * A text value serialized by ScreenShareUpstreamInfoSerializer with default "SS_UPSTREAM". The
 * mask constructor uses the passed value only when bit 0 of seen is set, so seen=0 gives the
 * default.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = ScreenShareUpstreamInfoSerializer::class)
internal class ScreenShareUpstream(val value: String = "SS_UPSTREAM") : TextValue(value) {
    /** Takes the presence mask ScreenShareUpstreamInfoSerializer passes first. */
    constructor(
        seen: Int,
        value: String?,
    ) : this(
        value = if (seen and 1 != 0) value as String else "SS_UPSTREAM",
    )

    override fun toString(): String = "SCREEN_SHARE_UPSTREAM(v=$value)"

    /**
     * Equal only to another ScreenShareUpstream with the same value; hashCode follows value to
     * stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScreenShareUpstream) return false
        return value == other.value
    }

    override fun hashCode(): Int = value.hashCode()
}
