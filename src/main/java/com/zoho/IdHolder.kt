package com.zoho

import kotlinx.serialization.Serializable

@Serializable
internal data class IdHolder(
    val id: String?
) {
    /**
     * id is nullable and prints as null when absent.
     */
    override fun toString(): String = "{id=$id}"
}
