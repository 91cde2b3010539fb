/*
 * A label value with default "ICE_CONNECTED", serialized through IceConnectedSerializer. Equality
 * requires the same class and an equal value, and hashCode follows value.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = IceConnectedSerializer::class)
internal class SignalingMessage(val value: String = "ICE_CONNECTED") : LabelValue(value) {
    override fun toString(): String = "ICE_CONNECTED(v=$value)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SignalingMessage) return false
        return value == other.value
    }

    override fun hashCode(): Int = value.hashCode()
}
