/*
 * Wraps one nullable status string read by a custom serializer, whose mask constructor ignores the
 * mask; toString prints it in braces.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = MemberHoldResponseSerializer::class)
data class StatusResponse(val status: String?) {
    /** Takes the presence mask MemberHoldResponseSerializer passes first. */
    constructor(
        seen: Int,
        status: String?,
    ) : this(
        status = status,
    )

    override fun toString(): String = "{status=$status}"
}
