/*
 * Serializable label value defaulting to CONNECTED and passed up to LabelValue; equals and
 * hashCode use only v, and only another ConnectedState can be equal.
 */
package com.zoho

import kotlinx.serialization.Serializable

/**
 * Serializable CONNECTED state carrying its value.
 */
@Serializable
public class ConnectedState(
    public val v: String = "CONNECTED",
) : LabelValue(v) {

    override fun toString(): String = "CONNECTED(v=$v)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConnectedState) return false
        if (v != other.v) return false
        return true
    }

    override fun hashCode(): Int = v.hashCode()
}
