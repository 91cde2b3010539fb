package com.zoho

import kotlinx.serialization.Serializable

/**
 * By default v holds this event's fixed value, which is forwarded to the parent.
 */
@Serializable
public data class IceFailedEvent(
  public val v: String = "ICE_FAILED",
) : AdditionalInfo3Value(v) {
  override fun toString(): String = "ICE_FAILED(v=$v)"
}
