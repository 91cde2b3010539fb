package com.zoho

import kotlinx.serialization.Serializable

/**
 * [TextValue] variant for the video downstream source, encoded as `"v":`.
 */
@Serializable(with = VideoDownstreamSerializer::class)
data class VideoDownstreamSource constructor(
    val v: String = "VIDEO_DOWNSTREAM",
) : TextValue(v) {
    /** Takes the presence mask VideoDownstreamSerializer passes first. */
    constructor(
        seen: Int,
        v: String?,
    ) : this(
        v = if (seen and 1 != 0) v as String else "VIDEO_DOWNSTREAM",
    )

    /**
     * Prints the variant name together with v instead of the default data-class format.
     */
    override fun toString(): String = "VIDEO_DOWNSTREAM(v=$v)"

    companion object
}
