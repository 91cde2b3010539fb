package com.zoho

import kotlinx.serialization.Serializable

/**
 * The v default fixes the event value and is passed to the parent class.
 */
@Serializable
public data class VideoInputMuteEvent(
  public val v: String = "VIDEO_INPUT_MUTE",
) : AdditionalInfo2Value(v) {
  override fun toString(): String = "VIDEO_INPUT_MUTE(v=$v)"
}
