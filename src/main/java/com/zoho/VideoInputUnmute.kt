/*
 * Serializable text value that defaults to VIDEO_INPUT_UNMUTE and prints as
 * VIDEO_INPUT_UNMUTE(v=...).
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable
data class VideoInputUnmute(val v: String = "VIDEO_INPUT_UNMUTE") : TextValue(v) {
    override fun toString(): String = "VIDEO_INPUT_UNMUTE(v=$v)"
}
