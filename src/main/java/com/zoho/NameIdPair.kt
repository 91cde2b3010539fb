/*
 * Holds a nullable name and id pair, serialized through HostDetailsResponseSerializer, with
 * equality and hashing by value over both fields.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = HostDetailsResponseSerializer::class)
internal class NameIdPair(
    val name: String?,
    val id: String?,
) {
    /** Takes the presence mask HostDetailsResponseSerializer passes first. */
    constructor(
        seen: Int,
        name: String?,
        id: String?,
    ) : this(
        name = name,
        id = id,
    )

    /**
     * A null field prints as the text null.
     */
    override fun toString(): String =
        "{" + "name=" + name + ", " + "id=" + id + "}"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NameIdPair) return false
        if (name != other.name) return false
        if (id != other.id) return false
        return true
    }

    override fun hashCode(): Int {
        var result = 0
        // Kotlin's hashCode on a nullable value returns 0 for null, so null fields hash without
        // throwing.
        result = 31 * result + name.hashCode()
        result = 31 * result + id.hashCode()
        return result
    }

    companion object
}
