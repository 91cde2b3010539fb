/*
 * Wraps one String, v, passed on to LabelValue and defaulting to "FAILED"; the mask constructor
 * falls back to that default when bit 0 is clear. v alone drives equals, hashCode and toString.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = FailedInfoSerializer::class)
class FailedInfo(val v: String = "FAILED") : LabelValue(v) {
    /** Takes the presence mask FailedInfoSerializer passes first. */
    constructor(
        seen: Int,
        v: String?,
    ) : this(
        v = if (seen and 1 != 0) v as String else "FAILED",
    )


    override fun toString(): String = "FAILED(v=$v)"

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is FailedInfo) {
            return false
        }
        return v == other.v
    }

    override fun hashCode(): Int = v.hashCode()
}
