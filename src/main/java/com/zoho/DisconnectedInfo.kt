/*
 * Carries the DISCONNECTED label as a LabelValue; the mask constructor uses the given v only when
 * bit 0 is set.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = DisconnectedInfoSerializer::class)
data class DisconnectedInfo(val v: String = "DISCONNECTED") : LabelValue(v) {
    /** Takes the presence mask DisconnectedInfoSerializer passes first. */
    constructor(
        seen: Int,
        v: String?,
    ) : this(
        v = if (seen and 1 != 0) v as String else "DISCONNECTED",
    )

    override fun toString(): String = "DISCONNECTED(v=$v)"
}
