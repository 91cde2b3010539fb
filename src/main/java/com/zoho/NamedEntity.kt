/*
 * Holds a nullable name and id, and both fields decide equality and hashing;
 * HostResponseSerializer is declared as its serializer.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = HostResponseSerializer::class)
public class NamedEntity(public val name: String?, private val id: String?) {
    /** Takes the presence mask HostResponseSerializer passes first. */
    constructor(
        seen: Int,
        name: String?,
        id: String?,
    ) : this(
        name = name,
        id = id,
    )

    /**
     * id is private, so this is its only public read access.
     */
    public fun getId(): String? = id
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NamedEntity) return false

        if (name != other.name) return false
        if (id != other.id) return false

        return true
    }

    /**
     * Null fields hash as 0, so name "a" with a null id gives 31 * 97 = 3007.
     */
    public override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (id?.hashCode() ?: 0)
        return result
    }

    public override fun toString(): String = "{name=$name, id=$id}"
}
