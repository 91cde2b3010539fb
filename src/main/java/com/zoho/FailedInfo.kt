package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = FailedInfoSerializer::class)
class FailedInfo(val v: String = "FAILED") : StatusInfo(v) {
    /** Takes the presence mask FailedInfoSerializer passes first. */
    constructor(
        seen: Int,
        v: String,
    ) : this(
        v = v,
    )


    override fun toString(): String = "FAILED(v=$v)"

    /**
     * Equality looks only at v, matching hashCode, which hashes v alone.
     */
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
