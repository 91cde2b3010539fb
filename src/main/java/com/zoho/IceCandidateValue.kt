/*
 * Label value for ICE candidate events, serialized by IceCandidateInfoSerializer. The mask
 * constructor keeps v as ICECANDIDATE unless bit 0 is set, in which case a null v makes the cast
 * throw.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = IceCandidateInfoSerializer::class)
public data class IceCandidateValue(
  public val v: String = "ICECANDIDATE",
) : LabelValue(v) {
    /** Takes the presence mask IceCandidateInfoSerializer passes first. */
    constructor(
        seen: Int,
        v: String?,
    ) : this(
        v = if (seen and 1 != 0) v as String else "ICECANDIDATE",
    )

  override fun toString(): String = "ICE_CANDIDATE(v=$v)"
}
