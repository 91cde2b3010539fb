/*
 * A serializable event that holds one label string, which defaults to ICE_FAILED. If bit 0 of the
 * serializer's presence mask is clear, the secondary constructor ignores the v it is given and
 * uses that default.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = IceFailedInfoSerializer::class)
public data class IceFailedEvent(
  public val v: String = "ICE_FAILED",
) : LabelValue(v) {
    /** Takes the presence mask IceFailedInfoSerializer passes first. */
    constructor(
        seen: Int,
        v: String?,
    ) : this(
        v = if (seen and 1 != 0) v as String else "ICE_FAILED",
    )

  override fun toString(): String = "ICE_FAILED(v=$v)"
}
