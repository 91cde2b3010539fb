/*
 * Wraps one nullable id for the creator-details serializer, which passes a presence mask that the
 * secondary constructor drops.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = CreatorDetailsResponseSerializer::class)
internal data class IdHolder(
    val id: String?
) {
    /** Takes the presence mask CreatorDetailsResponseSerializer passes first. */
    constructor(
        seen: Int,
        id: String?,
    ) : this(
        id = id,
    )

    override fun toString(): String = "{id=$id}"
}
