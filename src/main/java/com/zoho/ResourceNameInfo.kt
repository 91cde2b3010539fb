package com.zoho

import kotlinx.serialization.Serializable

@Serializable
public data class ResourceNameInfo(
    public val resourceKey: String?,
    public val name: String?,
    public val collectiveName: String?,
) {
    /**
     * Brace-wrapped key=value text, replacing the data class default ResourceNameInfo(...) format.
     */
    override fun toString(): String =
        "{resourceKey=$resourceKey, name=$name, collectiveName=$collectiveName}"

    public companion object
}
