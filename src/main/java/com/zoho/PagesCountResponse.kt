/*
 * Holds an optional count and an optional map from Int keys to string maps, and is serialized
 * through VideoGridPageDetailsResponseSerializer.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = VideoGridPageDetailsResponseSerializer::class)
public data class PagesCountResponse(
  public val count: Int?,
  public val pages: Map<Int, Map<String, String>>?,
) {
    /** Takes the presence mask VideoGridPageDetailsResponseSerializer passes first. */
    constructor(
        seen: Int,
        count: Int?,
        pages: Map<Int, Map<String, String>>?,
    ) : this(
        count = count,
        pages = pages,
    )

  /**
   * Prints both fields in braces, for example {count=2, pages=null}.
   */
  override fun toString(): String = "{count=$count, pages=$pages}"
}
