/*
 * A serializable label value whose default is "CLOSED"; the mask constructor keeps the given value
 * only when bit 0 of seen is set, so seen=0 yields "CLOSED".
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = ClosedInfoSerializer::class)
internal class ClosedState(val value: String = "CLOSED") : LabelValue(value) {
    /** Takes the presence mask ClosedInfoSerializer passes first. */
    constructor(
        seen: Int,
        value: String?,
    ) : this(
        value = if (seen and 1 != 0) value as String else "CLOSED",
    )

    override fun toString(): String = "CLOSED(v=$value)"

    /**
     * Equality needs the same class and an equal value string, so another LabelValue subtype with
     * the same string is not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClosedState) return false
        return value == other.value
    }

    override fun hashCode(): Int = value.hashCode()
}
