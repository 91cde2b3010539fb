/*
 * Data class wrapping one string v, which it passes to LabelValue; it is serialized through
 * OtherInfoSerializer and prints as OTHER(v=...).
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = OtherInfoSerializer::class)
public data class OtherType(
    public val v: String = "",
) : LabelValue(v) {
  public override fun toString(): String = "OTHER(v=$v)"

  public companion object
}
