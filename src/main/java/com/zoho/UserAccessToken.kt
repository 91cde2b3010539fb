/*
 * Holds the response to a client token update: a user ACL and a client access token.
 * UpdateClientTokenResponseSerializer builds it through the mask constructor, which also copies
 * refreshToken into label and expiresIn into timestamp on SerializableRecord when their bits are
 * set. getLabel returns the access token, and toString hides the token's value.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = UpdateClientTokenResponseSerializer::class)
class UserAccessToken(
    val userAcl: Int?,
    val clientAccessToken: String?
) : SerializableRecord() {
    /** Takes the presence mask UpdateClientTokenResponseSerializer passes first. */
    constructor(seen1: Int, userAcl: Int?, expiresIn: Long?, refreshToken: String?, clientAccessToken: String?) :
        this(userAcl, clientAccessToken) {
        // Bit 2 marks refreshToken as present and bit 4 marks expiresIn. For example, seen1 = 6
        // sets both, while seen1 = 2 sets only the label.
        if (seen1 and 2 != 0) label = refreshToken
        if (seen1 and 4 != 0) timestamp = expiresIn
    }

    /**
     * Returns clientAccessToken whatever label the mask constructor set.
     */
    override fun getLabel(): String? = clientAccessToken

    override fun toString(): String {
        // Prints only true or false for the token, never its value.
        return "{userAcl=$userAcl, clientAccessToken=${!clientAccessToken.isNullOrEmpty()}}"
    }

    /**
     * Equality and hashCode both use userAcl and clientAccessToken, so hashed collections see them
     * consistently.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserAccessToken) return false

        if (userAcl != other.userAcl) return false
        if (clientAccessToken != other.clientAccessToken) return false

        return true
    }

    override fun hashCode(): Int {
        var result = userAcl?.hashCode() ?: 0
        // Example: a null userAcl and a null token give 31 * 0 + 0 = 0.
        result = 31 * result + (clientAccessToken?.hashCode() ?: 0)
        return result
    }

    companion object
}
