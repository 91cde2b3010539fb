/*
 * Serializable text value with a single field v. In the presence-mask constructor, v is taken only
 * when bit 0 of seen is set, and otherwise the primary constructor's default is kept. Printing,
 * equality and hashing depend on v alone.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = AdditionalInfoOtherSerializer::class)
class OtherAdditionalInfo(val v: String = "") : TextValue(v) {
    /** Takes the presence mask AdditionalInfoOtherSerializer passes first. */
    constructor(
        seen: Int,
        v: String?,
    ) : this(
        v = if (seen and 1 != 0) v as String else "",
    )

    override fun toString(): String = "OTHER(v=$v)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OtherAdditionalInfo) return false
        if (v != other.v) return false
        return true
    }

    override fun hashCode(): Int = v.hashCode()

    companion object
}
