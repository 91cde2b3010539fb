/*
 * Holds one string v, defaulting to "SS_DOWNSTREAM" and serialized by
 * ScreenShareDownstreamSerializer. Equality and hashCode depend only on v, so two instances with
 * the same v are interchangeable as map keys.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = ScreenShareDownstreamSerializer::class)
class LogTag(val v: String = "SS_DOWNSTREAM") : TextValue() {
    /** Takes the presence mask ScreenShareDownstreamSerializer passes first. */
    constructor(
        seen: Int,
    ) : this(
    )

    override fun toString(): String {
        return "SCREEN_SHARE_DOWNSTREAM(v=$v)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LogTag) return false
        return v == other.v
    }

    override fun hashCode(): Int = v.hashCode()
}
