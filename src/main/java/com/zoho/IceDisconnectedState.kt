/*
 * Carries ICE_DISCONNECTED by default and hands v to LabelValue; two instances are equal when v
 * matches, any other type, ConnectedState included, is never equal, and hashCode follows v.
 */
package com.zoho

import kotlinx.serialization.Serializable

/**
 * Serializable ICE_DISCONNECTED state carrying its value.
 */
@Serializable
public class IceDisconnectedState(
    public val v: String = "ICE_DISCONNECTED",
) : LabelValue(v) {

    override fun toString(): String = "ICE_DISCONNECTED(v=$v)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IceDisconnectedState) return false
        if (v != other.v) return false
        return true
    }

    override fun hashCode(): Int = v.hashCode()
}
