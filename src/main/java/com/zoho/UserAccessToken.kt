package com.zoho

import kotlinx.serialization.Serializable

@Serializable
class UserAccessToken(
    val icen: Int?,
    val accessToken: String?
) : SerializableRecord() {
    override val label: String?
        get() = accessToken

    override fun toString(): String {
        // Shows only whether a token is present, never the token value itself.
        return "{userAcl=$icen, clientAccessToken=${!accessToken.isNullOrEmpty()}}"
    }

    companion object

    /**
     * Equality and hashCode both use icen and accessToken, so hashed collections see them
     * consistently.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserAccessToken) return false

        if (icen != other.icen) return false
        if (accessToken != other.accessToken) return false

        return true
    }

    override fun hashCode(): Int {
        var result = icen?.hashCode() ?: 0
        result = 31 * result + (accessToken?.hashCode() ?: 0)
        return result
    }
}
