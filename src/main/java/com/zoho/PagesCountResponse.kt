package com.zoho

import kotlinx.serialization.Serializable

/**
 * Either field may be null; pages is keyed by Int.
 */
@Serializable
public data class PagesCountResponse(
  public val count: Int?,
  public val pages: Map<Int, Map<String, String>>?,
) {
  override fun toString(): String = "{count=$count, pages=$pages}"
}
