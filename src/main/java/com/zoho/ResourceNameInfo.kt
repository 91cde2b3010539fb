/*
 * Holds three nullable name fields for a resource. It is serialized through
 * UserRoleDetailsSerializer instead of a generated serializer.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = UserRoleDetailsSerializer::class)
public data class ResourceNameInfo(
    public val resourceKey: String?,
    public val name: String?,
    public val collectiveName: String?,
) {
    /** Takes the presence mask UserRoleDetailsSerializer passes first. */
    constructor(seen: Int, resourceKey: String?, name: String?, collectiveName: String?) : this(resourceKey, name, collectiveName)

    /**
     * Prints null fields as the word null, for example {resourceKey=null, name=x,
     * collectiveName=null}.
     */
    override fun toString(): String =
        "{resourceKey=$resourceKey, name=$name, collectiveName=$collectiveName}"

    /**
     * Left empty; extension functions can attach to it.
     */
    public companion object
}
