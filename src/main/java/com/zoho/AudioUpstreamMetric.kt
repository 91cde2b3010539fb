/*
 * Wraps the fixed text AUDIO_UPSTREAM as a TextValue, with AudioUpstreamInfoSerializer handling
 * its encoding.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = AudioUpstreamInfoSerializer::class)
internal data class AudioUpstreamMetric(
    val v: String = "AUDIO_UPSTREAM"
) : TextValue(v) {
    override fun toString(): String = "AUDIO_UPSTREAM(v=$v)"
}
