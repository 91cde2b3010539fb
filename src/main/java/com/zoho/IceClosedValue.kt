/*
 * A serializable label value whose text defaults to ICE_CLOSED, and whose equality, hash and
 * string form depend only on v. The secondary constructor reads bit 0 of seen as "v was present":
 * seen = 1 keeps the passed v, while seen = 0 ignores it and uses ICE_CLOSED.
 */
package com.zoho

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.Serializable

@Serializable(with = IceClosedSerializer::class)
public class IceClosedValue(
  @EncodeDefault
  public val v: String = "ICE_CLOSED",
) : LabelValue(v) {
    /** Takes the presence mask IceClosedSerializer passes first. */
    constructor(
        seen: Int,
        v: String?,
    ) : this(
        v = if (seen and 1 != 0) v as String else "ICE_CLOSED",
    )

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is IceClosedValue) return false
    if (v != other.v) return false
    return true
  }

  public override fun hashCode(): Int = v.hashCode()

  public override fun toString(): String = "ICE_CLOSED(v=$v)"
}
