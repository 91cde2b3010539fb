package com.zoho

import kotlinx.serialization.Serializable

/**
 * v defaults to DATACHANNEL_UPSTREAM, and toString prints DATA_CHANNEL(v=...).
 */
@Serializable
data class DataChannelMessage(val v: String = "DATACHANNEL_UPSTREAM") : TextValue(v) {
    override fun toString(): String = "DATA_CHANNEL(v=$v)"
}
