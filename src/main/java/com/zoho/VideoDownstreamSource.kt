package com.zoho

import kotlinx.serialization.Serializable

/**
 * [TextValue] variant for the video downstream source, encoded as `"v":`.
 */
@Serializable
data class VideoDownstreamSource constructor(
    val v: String = "VIDEO_DOWNSTREAM",
) : TextValue(v) {
    /**
     * Prints the variant name together with v instead of the default data-class format.
     */
    override fun toString(): String = "VIDEO_DOWNSTREAM(v=$v)"

    companion object
}
