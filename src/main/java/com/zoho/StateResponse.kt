package com.zoho

import kotlinx.serialization.Serializable

@Serializable
data class StateResponse(
    val state: String?
) {
    /**
     * Brace form; a missing state prints as the literal text null.
     */
    override fun toString(): String {
        return "{state=$state}"
    }
}
