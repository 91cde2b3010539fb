package com.zoho

import kotlinx.serialization.Serializable

/**
 * Keeps any v exactly as given. toString labels it OTHER.
 */
@Serializable
public data class OtherType(
    val v: String = "",
) : LabelValue(v) {
  public override fun toString(): String = "OTHER(v=$v)"

  public companion object
}
