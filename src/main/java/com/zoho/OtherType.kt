package com.zoho

import kotlinx.serialization.Serializable

/**
 * Keeps any v exactly as given. toString labels it OTHER.
 */
@Serializable
public data class OtherType(
    public override val v: String = "",
) : AdditionalInfo3Value(v) {
  public override fun toString(): String = "OTHER(v=$v)"

  public companion object
}
