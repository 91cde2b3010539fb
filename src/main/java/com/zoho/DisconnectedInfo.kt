package com.zoho

import kotlinx.serialization.Serializable

/**
 * The default v lets deserialization omit the field, and toString shows the fixed label.
 */
@Serializable
data class DisconnectedInfo(val v: String = "DISCONNECTED") : LabelValue(v) {
    override fun toString(): String = "DISCONNECTED(v=$v)"
}
