/*
 * A serializable event that holds one text value, which defaults to VIDEO_INPUT_MUTE. When bit 0
 * of the serializer's presence mask is clear, the secondary constructor ignores the v passed in
 * and uses that default.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = AdditionalInfo2VideoInputMuteSerializer::class)
public data class VideoInputMuteEvent(
  public val v: String = "VIDEO_INPUT_MUTE",
) : TextValue(v) {
    /** Takes the presence mask AdditionalInfo2VideoInputMuteSerializer passes first. */
    constructor(
        seen: Int,
        v: String?,
    ) : this(
        v = if (seen and 1 != 0) v as String else "VIDEO_INPUT_MUTE",
    )

  override fun toString(): String = "VIDEO_INPUT_MUTE(v=$v)"
}
