/*
 * Wraps the fixed text FRAMES_RECEIVED as a LabelValue, with FramesReceivedInfoSerializer handling
 * its encoding.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = FramesReceivedInfoSerializer::class)
internal data class FramesReceivedMetric(
    val v: String = "FRAMES_RECEIVED"
) : LabelValue(v) {
    override fun toString(): String = "FRAMES_RECEIVED(v=$v)"
}
