package com.zoho

import kotlinx.serialization.Serializable

@Serializable
public data class IceCandidateValue(
  public val v: String = "ICECANDIDATE",
) : LabelValue(v) {
  /**
   * Prints as ICE_CANDIDATE, not the class name.
   */
  override fun toString(): String = "ICE_CANDIDATE(v=$v)"
}
