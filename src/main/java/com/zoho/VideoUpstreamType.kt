/*
 * Data class wrapping string v, which defaults to VIDEO_UPSTREAM and is passed to TextValue; it is
 * serialized with VideoUpstreamInfoSerializer.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = VideoUpstreamInfoSerializer::class)
public data class VideoUpstreamType(
    public val v: String = "VIDEO_UPSTREAM",
) : TextValue(v) {
  public override fun toString(): String = "VIDEO_UPSTREAM(v=$v)"

  public companion object
}
