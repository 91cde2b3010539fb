/*
 * Serializable text value v that defaults to "DATACHANNEL_UPSTREAM". The secondary constructor
 * keeps the decoded v only when bit 0 of seen is set, and otherwise uses that default.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = DataChannelInfoSerializer::class)
data class DataChannelMessage(val v: String = "DATACHANNEL_UPSTREAM") : TextValue(v) {
    /** Takes the presence mask DataChannelInfoSerializer passes first. */
    constructor(
        seen: Int,
        v: String?,
    ) : this(
        v = if (seen and 1 != 0) v as String else "DATACHANNEL_UPSTREAM",
    )

    override fun toString(): String = "DATA_CHANNEL(v=$v)"
}
