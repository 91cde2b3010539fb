package com.zoho

import kotlinx.serialization.Serializable

/**
 * The video state of a member in a WMS member message.
 */
@Serializable(with = MemberVideoResponseSerializer::class)
class MemberVideoResponse(val muted: Boolean = false) {
    /** Takes the presence mask MemberVideoResponseSerializer passes first. */
    constructor(
        seen: Int,
        muted: Boolean,
    ) : this(
        muted = muted,
    )

    override fun toString(): String = "{muted=$muted}"
}
