/*
 * A serializable label value that defaults to "ICE_CHECKING" and prints as ICE_CHECKING(v=...).
 * Two instances are equal, and hash alike, exactly when their v texts match. The Int constructor
 * ignores its argument and uses the default.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = IceCheckingSerializer::class)
internal class IceCheckingState(val v: String = "ICE_CHECKING") : LabelValue(v) {
    /** Takes the presence mask IceCheckingSerializer passes first. */
    constructor(
        seen: Int,
    ) : this(
    )

    override fun toString(): String {
        return "ICE_CHECKING(v=$v)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is IceCheckingState) {
            return false
        }
        return v == other.v
    }

    override fun hashCode(): Int {
        return v.hashCode()
    }
}
