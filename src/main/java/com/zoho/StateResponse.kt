/*
 * Holds one state string decoded by AVHoldStatusResponseSerializer, whose extra constructor drops
 * the leading presence mask.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = AVHoldStatusResponseSerializer::class)
data class StateResponse(
    val state: String?
) {
    /** Takes the presence mask AVHoldStatusResponseSerializer passes first. */
    constructor(
        seen: Int,
        state: String?,
    ) : this(
        state = state,
    )

    override fun toString(): String {
        return "{state=$state}"
    }
}
